package com.brinoto.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.UnreadInfo;

class UnreadCountCallbacks extends AbstractApiCallbacks<UnreadInfo> {
    final HomeActivityUtils utils;
    private int unreadTotal;
    private int chatUnread;
    private int tabMe;
    private int newMsg;
    private int friendRequest;
    private int recommend;
    private boolean loading;

    UnreadCountCallbacks(HomeActivityUtils utils) {
        this.utils = utils;
    }

    public boolean getLoading() {
        return this.loading;
    }

    public void setLoading(boolean paramBoolean) {
        this.loading = paramBoolean;
    }

    public int getChatUnread() {
        return this.chatUnread;
    }

    public void setChatUnread(int paramInt) {
        this.chatUnread = paramInt;
    }

    public int getFriendRequest() {
        return this.friendRequest;
    }

    public void setFriendRequest(int paramInt) {
        this.friendRequest = paramInt;
    }

    public int getRecommend() {
        return this.recommend;
    }

    public void setRecommend(int paramInt) {
        this.recommend = paramInt;
    }

    public int getNewMsg() {
        return this.newMsg;
    }

    public void setNewMsg(int paramInt) {
        this.newMsg = paramInt;
    }

    public int getTabMe() {
        return this.tabMe;
    }

    public void setTabMe(int paramInt) {
        this.tabMe = paramInt;
    }

    public void onLoadStart() {
        utils.contactsLoading = true;
        super.onLoadStart();
    }

    public void onLoadEnd() {
        utils.contactsLoading = false;
        super.onLoadEnd();
    }

    protected void onSuccess2(UnreadInfo paramUnreadInfo) {
        if (paramUnreadInfo != null) {
            this.chatUnread = paramUnreadInfo.getChatMsgUnread();
            this.newMsg = paramUnreadInfo.getNewMsg();
            this.tabMe = paramUnreadInfo.getTabMe();
            this.friendRequest = paramUnreadInfo.getFriendRequest();
            this.recommend = paramUnreadInfo.getRecommend();
            this.unreadTotal = this.chatUnread + this.friendRequest + this.recommend + this.newMsg + this.tabMe;
        }
        Variables.setMessageUnreadCount(this.unreadTotal);
        Variables.setFriendRequest(this.friendRequest);
        Variables.setChatUnreadCount(this.chatUnread);
        Variables.setNewMsgUnreadCount(this.newMsg);
        Variables.setTabMeUnreadCount(this.tabMe);
        Variables.setRecommend(this.recommend);
        if (this.utils.messageCountListener != null) {
            this.utils.messageCountListener.onMessageCountChanged(this.unreadTotal);
        }
        Intent profileIntent =new Intent("action_profile_broadcast");
        profileIntent.putExtra("action_profile_intent", "action_profile_new_message");
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(profileIntent);
        if (!getLoading())
            this.utils.onUnreadRequestDone(false);
    }

    protected void onResponse(ApiResponse<UnreadInfo> paramApiResponse) {
        super.onResponse(paramApiResponse);
        if (!getLoading())
            this.utils.onUnreadRequestDone(true);
    }
}
