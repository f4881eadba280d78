package com.brinoto.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.MatchedFriendInfo;
import com.brinoto.utils.CollectionUtils;

class MatchedFriendCallback extends AbstractStreamingApiCallbacks<BaseResponse<MatchedFriendInfo>> {

    final MessageThreadFragment fragment;

    MatchedFriendCallback(MessageThreadFragment paramMessageThreadFragment) {
        this.fragment = paramMessageThreadFragment;
    }

    @Override
    protected void onResponse(ApiResponse<BaseResponse<MatchedFriendInfo>> paramApiResponse) {
        super.onResponse(paramApiResponse);
    }

    @Override
    protected void onSuccess2(BaseResponse<MatchedFriendInfo> paramBaseResponse) {
        // Only the first item is used. A null response or an empty list leaves the fragment
        // unchanged.
        if ((paramBaseResponse == null) || (CollectionUtils.isEmpty(paramBaseResponse.getItems())))
            return;
        MatchedFriendInfo localMatchedFriendInfo = paramBaseResponse.getItems().get(0);
        if (localMatchedFriendInfo == null)
            return;
        // A non-null item must have a user here. Its name and official flag are copied onto the
        // fragment.
        this.fragment.nickname = localMatchedFriendInfo.getUser().getName();
        this.fragment.officialAccount = localMatchedFriendInfo.getUser().isOffical();
        LocalBroadcastManager localLocalBroadcastManager = LocalBroadcastManager.getInstance(AppContext.getContext());
        Intent localIntent = new Intent("com.brinoto.service.action_bar_updated");
        // The send is synchronous, so receivers have already run when this returns, and they see
        // the new nickname and flag.
        localLocalBroadcastManager.sendBroadcastSync(localIntent);
    }
}
