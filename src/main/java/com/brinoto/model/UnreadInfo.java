package com.brinoto.model;

public class UnreadInfo {

    private int chatMsgUnread;
    private int tabMe;
    private int newMsg;
    private int friendRequest;
    private int recommend;
    private int refresh;

    public int getRefresh() {
        return refresh;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }

    public int getFriendRequest() {
        return friendRequest;
    }

    public void setFriendRequest(int friendRequest) {
        this.friendRequest = friendRequest;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getChatMsgUnread() {
        return chatMsgUnread;
    }

    public void setChatMsgUnread(int chatMsgUnread) {
        this.chatMsgUnread = chatMsgUnread;
    }

    public int getTabMe() {
        return tabMe;
    }

    public void setTabMe(int tabMe) {
        this.tabMe = tabMe;
    }

    public int getNewMsg() {
        return newMsg;
    }

    public void setNewMsg(int newMsg) {
        this.newMsg = newMsg;
    }

}
