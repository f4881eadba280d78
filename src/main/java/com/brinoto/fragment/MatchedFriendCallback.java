/*
 * Copies the matched friend's name and official flag from the first item of a successful response
 * into the message thread fragment. It then sends a local broadcast so listeners can update the
 * action bar.
 */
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

    MatchedFriendCallback(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onResponse(ApiResponse<BaseResponse<MatchedFriendInfo>> response) {
        super.onResponse(response);
    }

    @Override
    protected void onSuccessResult(BaseResponse<MatchedFriendInfo> response) {
        // A null response, an empty item list or a null first item leaves the fragment unchanged
        // and sends no broadcast.
        if ((response == null) || (CollectionUtils.isEmpty(response.getItems())))
            return;
        MatchedFriendInfo info = response.getItems().get(0);
        if (info == null)
            return;
        this.fragment.nickname = info.getUser().getName();
        this.fragment.officialAccount = info.getUser().isOffical();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(AppContext.getContext());
        Intent intent = new Intent("com.brinoto.service.action_bar_updated");
        // sendBroadcastSync runs the matching receivers before it returns, so they see the values
        // just set.
        broadcastManager.sendBroadcastSync(intent);
    }
}
