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
    protected boolean firstPage;

    ContactsFollowersCallbacks(final ContactsFollowersFragment followersFragment) {
        this.fragment = followersFragment;
    }

    protected void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    protected void onResponse(ApiResponse<BaseResponse<FollowerInfo>> paramApiResponse) {
        Log.debug("ContactsFollowersFragment", "onRequestFail(), getPagingState()=" + this.fragment.getPagingState());

        this.fragment.getFollowersAdapter().notifyDataSetChanged();
        super.onResponse(paramApiResponse);
    }

    public void onLoadEnd() {
        if(Log.debugEnabled) {
            Log.debug("ContactsFollowersFragment", "onRequestFinished(), getPagingState()=" + this.fragment.getPagingState());
        }
        fragment.setLoading(Boolean.valueOf(false));
        this.fragment.completeRefresh();
    }

    public void onLoadStart() {
        this.fragment.setLoading(Boolean.valueOf(true));
    }

    protected void onSuccess2(BaseResponse<FollowerInfo> paramBaseResponse) {
            this.fragment.getFollowersAdapter().setTimeStamp(getTimestamp());
        if (this.firstPage) {
            this.fragment.getFollowersAdapter().clearItems();
            this.fragment.getPagingState().setNextCursor( null);
        }
        this.fragment.setPagingState(paramBaseResponse.getPagingState());
        if(!CollectionUtils.isEmpty(paramBaseResponse.getItems())){
            this.fragment.getFollowersAdapter().addItems(paramBaseResponse.getItems());
            if (this.firstPage){
                this.firstPage = false;
            }
            fragment.setHasMore(this.fragment.getPagingState().isHasNext());
        }else{
            fragment.reachedEnd = Boolean.TRUE;
            fragment.setHasMore(false);
        }
        if (this.fragment.getView() != null) {
            this.fragment.getFollowersAdapter().notifyDataSetChanged();
            this.fragment.updateEmptyView();
            this.fragment.setShowLoadMore2(fragment.isRefreshing());
        }
        FollowerPreferences.getInstance(this.fragment.getActivity()).setLatestFollower(getTimestamp());
        if (Variables.consumeFlag(128) && !fragment.cacheMissing) {
            fragment.refreshList(true);
        }
        fragment.cacheMissing = false;
    }
}
