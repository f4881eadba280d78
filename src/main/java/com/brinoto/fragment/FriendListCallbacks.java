/*
 * Streams pages of the user's contacts into the fragment's contacts adapter, using the same paging
 * scheme as the followers callbacks but without a timestamp or cache step. onLoadStart and
 * onLoadEnd toggle the fragment's loading flag, and the end also completes its refresh. With
 * firstPage set, a success clears the adapter and the next cursor before the new page is added. A
 * non-empty page turns firstPage off so later pages append, and an empty page marks the list as
 * ended and turns off has-more.
 */
package com.brinoto.fragment;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;

class FriendListCallbacks extends AbstractStreamingApiCallbacks<BaseResponse<UserInfo>> {
    final FriendListFragment fragment;
    protected boolean firstPage;


    FriendListCallbacks(final FriendListFragment fragment) {
        this.fragment = fragment;
    }

    protected void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    protected void onResponse(ApiResponse<BaseResponse<UserInfo>> response) {

        Log.warn("ContactsFollowingFragment", "onRequestFail(), getPagingState()=" + this.fragment.getPagingState());
        this.fragment.getContactsAdapter().notifyDataSetChanged();
        super.onResponse(response);
    }

    public void onLoadEnd() {
        if(Log.debugEnabled) {
            Log.debug("ContactsFollowingFragment", "onRequestFinished(), getPagingState()=" + this.fragment.getPagingState());
        }
        fragment.setLoading(false);
        this.fragment.completeRefresh();

    }

    public void onLoadStart() {
        this.fragment.setLoading(true);
    }

    protected void onSuccessResult(BaseResponse<UserInfo> response) {
        if (this.firstPage) {
            this.fragment.getContactsAdapter().clearItems();
            this.fragment.getPagingState().setNextCursor(null);
        }
        // Copied before hasNext is read below, so has-more reflects this response.
        this.fragment.setPagingState(response.getPagingState());

        if(!CollectionUtils.isEmpty(response.getItems())){
            this.fragment.getContactsAdapter().addItems(response.getItems());
            if (this.firstPage){
                this.firstPage = false;
            }
            fragment.setHasMore(this.fragment.getPagingState().isHasNext());
        }else{
            fragment.reachedEnd = true;
            fragment.setHasMore(false);
        }

        // With no view, the items and paging state are still kept, but the adapter refresh, empty
        // view and load-more footer are skipped.
        if (this.fragment.getView() != null) {
            this.fragment.getContactsAdapter().notifyDataSetChanged();
            this.fragment.updateEmptyView();
            this.fragment.setShowLoadMore(fragment.isRefreshing());
        }
    }
}
