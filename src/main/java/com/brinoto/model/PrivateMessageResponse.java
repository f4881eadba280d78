/*
 * Response body for a private message. It adds to its BaseResponse<PrivateMsgInfo> base a set of
 * boolean flags about the other user, an unread count, a disappear time, a temporary message id
 * and a friendVersion string. Every member is a plain field with a getter and setter, with no
 * logic or checks.
 */
package com.brinoto.model;

public class PrivateMessageResponse  extends BaseResponse<PrivateMsgInfo>{

    /**
     * follower and followed are two independent flags with no check between them, so all four
     * combinations can occur.
     */
    private boolean follower;
    private boolean followed;
    private boolean neverSendMsg;
    private boolean ignored;

    /**
     * Nothing here ties toUserBanned, toUserBlock and ignored to each other; each setter stores
     * its argument as given.
     */
    private boolean toUserBanned;
    private int chatMsgUnread;
    private int disappearTime;//阅后即焚时间
    private long firstTimeId;// 此条消息对应的临时私信id

    private String friendVersion;
    private boolean toUserBlock;

    public int getDisappearTime() {
        return disappearTime;
    }

    public void setDisappearTime(int disappearTime) {
        this.disappearTime = disappearTime;
    }

    public int getChatMsgUnread() {
        return chatMsgUnread;
    }

    public void setChatMsgUnread(int chatMsgUnread) {
        this.chatMsgUnread = chatMsgUnread;
    }

    public boolean isNeverSendMsg() {
        return neverSendMsg;
    }

    public void setNeverSendMsg(boolean neverSendMsg) {
        this.neverSendMsg = neverSendMsg;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public long getFirstTimeId() {
        return firstTimeId;
    }

    public void setTimeFirstId(final long firstTimeId) {
        this.firstTimeId = firstTimeId;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean isFollowed) {
        this.followed = isFollowed;
    }

    public boolean isFollower() {
        return follower;
    }

    public void setFollower(boolean isFollower) {
        this.follower = isFollower;
    }

    public boolean isToUserBanned() {
        return toUserBanned;
    }

    public void setToUserBanned(boolean toUserBanned) {
        this.toUserBanned = toUserBanned;
    }

    public boolean getToUserBlock() {
        return toUserBlock;
    }

    public void setToUserBlock(boolean toUserBlock) {
        this.toUserBlock = toUserBlock;
    }

    public String getFriendVersion() {
        return friendVersion;
    }

    public void setFriendVersion(String friendVersion) {
        this.friendVersion = friendVersion;
    }
}
