package com.brinoto.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.MatchedFriendInfo;

class MessageThreadFragment$27
extends AbstractApiCallbacks<BaseResponse<MatchedFriendInfo>> {
    final MessageThreadFragment fragment;

    MessageThreadFragment$27(MessageThreadFragment messageThreadFragment) {
        this.fragment = messageThreadFragment;
    }

    @Override
    protected void onResponse(ApiResponse<BaseResponse<MatchedFriendInfo>> apiResponse) {
        super.onResponse(apiResponse);
    }

    /**
     * Only the first item of the response is used; a null item leaves the nickname and the action
     * bar unchanged.
     */
    @Override
    protected void onSuccess2(BaseResponse<MatchedFriendInfo> object) {
        MatchedFriendInfo info = (MatchedFriendInfo)object.getItems().get(0);
        if (info != null) {
            MessageThreadFragment.access$14400((MessageThreadFragment)this.fragment, info);
            ((MessageThreadFragment)this.fragment).nickname = info.getUser().getName();
            // Nickname is set before the broadcast, and sendBroadcastSync delivers before
            // returning, so receivers see the new name.
            LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcastSync(new Intent("com.brinoto.service.action_bar_updated"));
        }
    }
}
