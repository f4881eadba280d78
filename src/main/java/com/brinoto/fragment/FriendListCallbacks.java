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


    FriendListCallbacks(final FriendListFragment contactsFollowingFragment) {
        this.fragment = contactsFollowingFragment;
    }

    protected void setFirstPage(boolean paramBoolean) {
        this.firstPage = paramBoolean;
    }

    protected void onResponse(ApiResponse<BaseResponse<UserInfo>> paramApiResponse) {

        Log.warn("ContactsFollowingFragment", "onRequestFail(), getPagingState()=" + this.fragment.getPagingState());
        this.fragment.getContactsAdapter().notifyDataSetChanged();
        super.onResponse(paramApiResponse);
    }

    public void onLoadEnd() {
        if(Log.debugEnabled) {
            Log.debug("ContactsFollowingFragment", "onRequestFinished(), getPagingState()=" + this.fragment.getPagingState());
        }
        fragment.setLoading(Boolean.valueOf(false));
        this.fragment.completeRefresh();

    }

    public void onLoadStart() {
        this.fragment.setLoading(Boolean.valueOf(true));
    }

    protected void onSuccess2(BaseResponse<UserInfo> paramBaseResponse) {
        if (this.firstPage) {
            this.fragment.getContactsAdapter().clearItems();
            this.fragment.getPagingState().setNextCursor(null);
        }
        this.fragment.setPagingState(paramBaseResponse.getPagingState());

        if(!CollectionUtils.isEmpty(paramBaseResponse.getItems())){
            this.fragment.getContactsAdapter().addItems(paramBaseResponse.getItems());
            if (this.firstPage){
                this.firstPage = false;
            }
            fragment.setHasMore(this.fragment.getPagingState().isHasNext());
        }else{
            fragment.reachedEnd = Boolean.TRUE;
            fragment.setHasMore(false);
        }

        if (this.fragment.getView() != null) {
            this.fragment.getContactsAdapter().notifyDataSetChanged();
            this.fragment.updateEmptyView();
            this.fragment.setShowLoadMore2(fragment.isRefreshing());
        }
    }
}
