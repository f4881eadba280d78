/*
 * Streams pages of followers into the fragment's followers adapter and keeps the fragment's
 * paging, loading and has-more state in step with each response. onLoadStart and onLoadEnd toggle
 * the fragment's loading flag around a request, and the end also completes its refresh. A caller
 * sets firstPage so that the next success clears old items and the next cursor before the new page
 * is added. Each success hands getTimestamp() to the adapter and saves it as the latest follower
 * in FollowerPreferences.
 */
package com.brinoto.fragment;

import com.brinoto.Variables;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.FollowerInfo;
import com.brinoto.prefs.FollowerPreferences;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;

class ContactsFollowersCallbacks extends AbstractStreamingApiCallbacks<BaseResponse<FollowerInfo>> {
    final ContactsFollowersFragment fragment;
    /**
     * Stays true until a non-empty page arrives, so an empty first page leaves it set and the next
     * success clears the list again.
     */
    protected boolean firstPage;

    ContactsFollowersCallbacks(final ContactsFollowersFragment fragment) {
        this.fragment = fragment;
    }

    protected void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    protected void onResponse(ApiResponse<BaseResponse<FollowerInfo>> response) {
        Log.debug("ContactsFollowersFragment", "onRequestFail(), getPagingState()=" + this.fragment.getPagingState());

        this.fragment.getFollowersAdapter().notifyDataSetChanged();
        super.onResponse(response);
    }

    public void onLoadEnd() {
        if(Log.debugEnabled) {
            Log.debug("ContactsFollowersFragment", "onRequestFinished(), getPagingState()=" + this.fragment.getPagingState());
        }
        fragment.setLoading(false);
        this.fragment.completeRefresh();
    }

    public void onLoadStart() {
        this.fragment.setLoading(true);
    }

    protected void onSuccessResult(BaseResponse<FollowerInfo> response) {
            this.fragment.getFollowersAdapter().setTimeStamp(getTimestamp());
        if (this.firstPage) {
            this.fragment.getFollowersAdapter().clearItems();
            this.fragment.getPagingState().setNextCursor( null);
        }
        // The response's paging state replaces the fragment's, so the hasNext read below comes
        // from this page.
        this.fragment.setPagingState(response.getPagingState());
        if(!CollectionUtils.isEmpty(response.getItems())){
            this.fragment.getFollowersAdapter().addItems(response.getItems());
            if (this.firstPage){
                this.firstPage = false;
            }
            fragment.setHasMore(this.fragment.getPagingState().isHasNext());
        }else{
            // An empty page marks the end and turns off has-more, whatever the paging state says.
            fragment.reachedEnd = true;
            fragment.setHasMore(false);
        }
        // Without a view, the items and paging state are still stored, but the adapter, empty view
        // and load-more footer are left alone.
        if (this.fragment.getView() != null) {
            this.fragment.getFollowersAdapter().notifyDataSetChanged();
            this.fragment.updateEmptyView();
            this.fragment.setShowLoadMore(fragment.isRefreshing());
        }
        FollowerPreferences.getInstance(this.fragment.getActivity()).setLatestFollower(getTimestamp());
        // The flag is tested before cacheMissing, so consumeFlag runs on every success; the list
        // is refreshed with true only when the cache was not missing.
        if (Variables.consumeFlag(128) && !fragment.cacheMissing) {
            fragment.refreshList(true);
        }
        // Cleared after each success, so only the first response after a cache miss skips the
        // flagged refresh.
        fragment.cacheMissing = false;
    }
}
