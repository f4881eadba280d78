/*
 * Applies a greet-session response to FriendRequestFragment's adapter. While the fragment is
 * attached, it clears old requests on a refresh that is not a page load, appends any items and
 * stores the paging state. Then it redraws the list and the empty view. Unlike
 * AddFriendGreetCallbacks, it sets no has-next flag on the adapter and no paging-loaded marker.
 */
package com.brinoto.fragment;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ChatInfoResponse;
import com.brinoto.utils.CollectionUtils;

/**
 * Greet sessions (friend requests) of FriendRequestFragment: a refresh replaces them, a page appends.
 */
class GreetSessionsCallbacks extends AbstractStreamingApiCallbacks<ChatInfoResponse> {
    final FriendRequestFragment fragment;
    private boolean refresh;
    private boolean loadMore;
    private boolean readCache;

    GreetSessionsCallbacks(FriendRequestFragment fragment) {
        this.fragment = fragment;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setReadCache(boolean readCache) {
        this.readCache = readCache;
    }

    @Override
    protected void onSuccessResult(ChatInfoResponse result) {
        // A response that arrives after the fragment has left its activity is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        // Only a refresh that is not a page load clears earlier requests; otherwise new items are
        // appended.
        if (refresh && !loadMore) {
            fragment.getAdapter().clearRequested();
        }
        if (result != null) {
            if (!CollectionUtils.isEmpty(result.getItems())) {
                fragment.getAdapter().addRequests(result.getItems());
            }
            // Replaces any earlier paging state, even with null.
            fragment.setmRequestPagingState(result.getPagingState());
        }
        // Runs for a null result too, so a refresh that cleared the list is still redrawn.
        fragment.getAdapter().notifyDataSetChanged();
        fragment.updateEmptyView();
    }
}
