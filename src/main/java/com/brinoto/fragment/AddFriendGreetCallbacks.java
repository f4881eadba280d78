/*
 * Applies a page of greet sessions to AddFriendFragment's adapter. While the fragment is attached,
 * it clears old requests on a refresh that is not a page load, appends the returned items, and
 * records the paging state and whether a next page exists. Then it redraws the list and the empty
 * view. The flags are set by the caller before the request runs and are read on each success.
 */
package com.brinoto.fragment;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ChatInfoResponse;
import com.brinoto.utils.CollectionUtils;

/**
 * Greet sessions (friend requests) of AddFriendFragment: a refresh replaces them, a page appends.
 */
class AddFriendGreetCallbacks extends AbstractStreamingApiCallbacks<ChatInfoResponse> {
    final AddFriendFragment fragment;
    private boolean fromRefresh;
    private boolean loadMore;
    private boolean readCache;

    AddFriendGreetCallbacks(AddFriendFragment fragment) {
        this.fragment = fragment;
    }

    public void setFromRefresh(boolean fromRefresh) {
        this.fromRefresh = fromRefresh;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setReadCache(boolean readCache) {
        this.readCache = readCache;
    }

    @Override
    protected void onSuccessResult(ChatInfoResponse result) {
        // A late response is dropped once the fragment has left its activity, so no views are
        // touched.
        if (fragment.getActivity() == null) {
            return;
        }
        // Only a refresh that is not a page load clears earlier requests; otherwise new items are
        // appended.
        if (fromRefresh && !loadMore) {
            fragment.getAdapter().clearRequested();
        }
        if (result != null) {
            if (!CollectionUtils.isEmpty(result.getItems())) {
                fragment.getAdapter().addRequests(result.getItems());
            }
            fragment.setmRequestPagingState(result.getPagingState());
            // A missing paging state counts as having no next page.
            fragment.getAdapter().setIsHasNext(result.getPagingState() != null && result.getPagingState().isHasNext());
        }
        // Set even for a null result, marking that a successful response has arrived.
        fragment.pagingLoaded = true;
        fragment.getAdapter().notifyDataSetChanged();
        fragment.updateEmptyView();
    }
}
