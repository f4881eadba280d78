/*
 * Plain holder for one chat session row: every method just reads or writes one field, and nothing
 * here parses, checks or converts values. It has no equals or hashCode of its own, so two
 * instances are equal only when they are the same object.
 */
package com.brinoto.model;

/**
 * A chat session row (greenDAO entity, JSON kept in data). type 1 is a user session.
 */
public class SessionInfo {
    /**
     * A primitive, so a session whose id was never set reads as 0 rather than null.
     */
    private long id;
    private int type;
    /**
     * The setters store the given objects themselves, so later changes to that user or chatMsg are
     * seen through this session.
     */
    private UserInfo user;
    private PrivateMsgInfo chatMsg;
    private long createTime;
    /**
     * Raw JSON text as stored; nothing here parses it into user, chatMsg or the other fields.
     */
    private String data;
    private String thirdId;
    private int status;
    private boolean top;
    /**
     * Only changed through setUnreadCount; nothing here keeps it in step with chatMsg or counts
     * messages.
     */
    private int unreadCount;
    private boolean mineLast;
    private String title;
    private String desc;
    private ImageInfo image;
    private PushInfo gotoPage;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public PrivateMsgInfo getChatMsg() {
        return chatMsg;
    }

    public void setChatMsg(PrivateMsgInfo chatMsg) {
        this.chatMsg = chatMsg;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean isMineLast() {
        return mineLast;
    }

    public void setMineLast(boolean mineLast) {
        this.mineLast = mineLast;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ImageInfo getImage() {
        return image;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }

    public PushInfo getGotoPage() {
        return gotoPage;
    }

    public void setGotoPage(PushInfo gotoPage) {
        this.gotoPage = gotoPage;
    }
}
