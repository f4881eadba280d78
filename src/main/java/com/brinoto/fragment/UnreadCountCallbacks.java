/*
 * Fetches unread counts for the home screen and passes them to global Variables, the registered
 * message-count listener and a local profile broadcast. Five per-category counts are kept in
 * fields and summed into unreadTotal, so a null result reuses the counts from the last success.
 * utils.contactsLoading is set for the length of the request. The separate loading flag, set by
 * callers, blocks onUnreadRequestDone while it is true; otherwise it is called with false on
 * success and true from onResponse.
 */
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

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public int getChatUnread() {
        return this.chatUnread;
    }

    public void setChatUnread(int chatUnread) {
        this.chatUnread = chatUnread;
    }

    public int getFriendRequest() {
        return this.friendRequest;
    }

    public void setFriendRequest(int friendRequest) {
        this.friendRequest = friendRequest;
    }

    public int getRecommend() {
        return this.recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getNewMsg() {
        return this.newMsg;
    }

    public void setNewMsg(int newMsg) {
        this.newMsg = newMsg;
    }

    public int getTabMe() {
        return this.tabMe;
    }

    public void setTabMe(int tabMe) {
        this.tabMe = tabMe;
    }

    public void onLoadStart() {
        // contactsLoading changes before super runs, both here and in onLoadEnd.
        utils.contactsLoading = true;
        super.onLoadStart();
    }

    public void onLoadEnd() {
        utils.contactsLoading = false;
        super.onLoadEnd();
    }

    protected void onSuccessResult(UnreadInfo unreadInfo) {
        if (unreadInfo != null) {
            this.chatUnread = unreadInfo.getChatMsgUnread();
            this.newMsg = unreadInfo.getNewMsg();
            this.tabMe = unreadInfo.getTabMe();
            this.friendRequest = unreadInfo.getFriendRequest();
            this.recommend = unreadInfo.getRecommend();
            // A plain sum, e.g. 2 chats, 1 request, 0 recommended, 3 new messages and 1 on the Me
            // tab give 7.
            this.unreadTotal = this.chatUnread + this.friendRequest + this.recommend + this.newMsg + this.tabMe;
        }
        // Runs even for a null result, republishing the stored counts, which start at 0.
        Variables.setMessageUnreadCount(this.unreadTotal);
        Variables.setFriendRequest(this.friendRequest);
        Variables.setChatUnreadCount(this.chatUnread);
        Variables.setNewMsgUnreadCount(this.newMsg);
        Variables.setTabMeUnreadCount(this.tabMe);
        Variables.setRecommend(this.recommend);
        if (this.utils.messageCountListener != null) {
            this.utils.messageCountListener.onMessageCountChanged(this.unreadTotal);
        }
        // Sent through LocalBroadcastManager, so only receivers in this app registered for
        // action_profile_broadcast get it.
        Intent profileIntent =new Intent("action_profile_broadcast");
        profileIntent.putExtra("action_profile_intent", "action_profile_new_message");
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(profileIntent);
        if (!getLoading())
            this.utils.onUnreadRequestDone(false);
    }

    protected void onResponse(ApiResponse<UnreadInfo> response) {
        super.onResponse(response);
        if (!getLoading())
            this.utils.onUnreadRequestDone(true);
    }
}
