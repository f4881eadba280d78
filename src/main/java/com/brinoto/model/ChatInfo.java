/*
 * Holds one chat-list entry and builds it from a streaming Jackson parser. fromJson walks the keys
 * of a single JSON object and copies each known key into a field through its setter. Nested user,
 * message and image objects go to their own parse methods, and any other key is skipped. equals
 * decides whether two entries stand for the same conversation: by id when the compared entry has
 * type 2, otherwise by the id of its other user.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.utils.StringUtils;

public class ChatInfo {
    private int type;
    private UserInfo toUser;
    private PrivateMsgInfo latestChatMsg;
    private int unreadCount;
    /**
     * top and offical start as false explicitly; every other field keeps the Java default (0,
     * false or null) until a setter or fromJson writes it.
     */
    private boolean top = false;
    private String id;
    private String wuyaWallId;
    private String title;
    private ImageInfo image;
    private int status;
    private long requestTime;

    /**
     * These five flags and values sit beside latestChatMsg. fromJson fills latestMsgType,
     * latestMsgTime, senderIsMe and offical from top-level keys, while groupUnread is never read
     * from JSON and changes only through its setter.
     */
    private int latestMsgType;
    private long latestMsgTime;
    private boolean senderIsMe;
    private boolean groupUnread;
    private boolean offical = false;

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public int getLatestMsgType() {
        return latestMsgType;
    }

    public void setLatestMsgType(int latestMsgType) {
        this.latestMsgType = latestMsgType;
    }

    public long getLatestMsgTime() {
        return latestMsgTime;
    }

    public void setLatestMsgTime(long latestMsgTime) {
        this.latestMsgTime = latestMsgTime;
    }

    public boolean isSenderIsMe() {
        return senderIsMe;
    }

    public void setSenderIsMe(boolean senderIsMe) {
        this.senderIsMe = senderIsMe;
    }

    public boolean isGroupUnread() {
        return groupUnread;
    }

    public void setGroupUnread(boolean groupUnread) {
        this.groupUnread = groupUnread;
    }

    public boolean isOffical() {
        return offical;
    }

    public void setOffical(boolean offical) {
        this.offical = offical;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserInfo getToUser() {
        return toUser;
    }

    public void setToUser(UserInfo toUser) {
        this.toUser = toUser;
    }

    public PrivateMsgInfo getLatestChatMsg() {
        return latestChatMsg;
    }

    public void setLatestChatMsg(PrivateMsgInfo latestChatMsg) {
        this.latestChatMsg = latestChatMsg;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWuyaWallId() {
        return wuyaWallId;
    }

    public void setWuyaWallId(String wuyaWallId) {
        this.wuyaWallId = wuyaWallId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImageInfo getImage() {
        return image;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Expects the parser on the object's START_OBJECT, or on VALUE_NULL, which yields null. The
     * instance is created only when the first named key is met, so an empty object {} also returns
     * null. On return the parser rests on the object's END_OBJECT. Example:
     * {"id":"a","unreadCount":3} gives an entry with id "a", unreadCount 3 and every other field
     * at its default.
     */
    public static ChatInfo fromJson(JsonParser jParser) throws IOException {
        ChatInfo chatInfo = null;
        if (jParser.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (jParser.nextToken() != JsonToken.END_OBJECT) {
                String field = jParser.getCurrentName();
                if (field == null) {
                    continue;
                }

                if (chatInfo == null) {
                    chatInfo = new ChatInfo();
                }

                if ("type".equals(field)) {
                    // Each branch first steps from the key onto its value, so the getter after it
                    // reads the value and not the key name.
                    jParser.nextToken();
                    // type is read with getByteValue, so a number outside Jackson's byte range
                    // makes the parser throw instead of being stored; equals treats the value 2
                    // specially.
                    chatInfo.setType(jParser.getByteValue());
                } else if ("latestMsgTime".equals(field)) {
                    jParser.nextToken();
                    chatInfo.setLatestMsgTime(jParser.getLongValue());
                } else if ("latestMsgType".equals(field)) {
                    jParser.nextToken();
                    chatInfo.setLatestMsgType(jParser.getIntValue());
                } else if ("senderIsMe".equals(field)) {
                    jParser.nextToken();
                    chatInfo.setSenderIsMe(jParser.getBooleanValue());
                } else if ("offical".equals(field)) {
                    jParser.nextToken();
                    chatInfo.setOffical(jParser.getBooleanValue());
                } else if ("toUser".equals(field)) {
                    jParser.nextToken();
                    // The nested parsers receive the parser on the value's first token and must
                    // leave it on that value's last token, or this loop loses its place.
                    chatInfo.setToUser(UserInfo.parse(jParser));
                } else if ("latestChatMsg".equals(field)) {
                    jParser.nextToken();
                    chatInfo.setLatestChatMsg(PrivateMsgInfo.parse(jParser));
                } else if ("unreadCount".equals(field)) {
                    jParser.nextToken();
                    chatInfo.setUnreadCount(jParser.getIntValue());
                } else if ("id".equals(field)) {
                    jParser.nextToken();
                    chatInfo.setId(jParser.getText());
                } else if ("wuyaWallId".equals(field)) {
                    jParser.nextToken();
                    chatInfo.setWuyaWallId(jParser.getText());
                } else if ("title".equals(field)) {
                    jParser.nextToken();
                    chatInfo.setTitle(jParser.getText());
                } else if ("image".equals(field)) {
                    jParser.nextToken();
                    chatInfo.setImage(ImageInfo.parse(jParser));
                } else if ("status".equals(field)) {
                    jParser.nextToken();
                    chatInfo.setStatus(jParser.getByteValue());
                } else if ("requestTime".equals(field)) {
                    jParser.nextToken();
                    chatInfo.setRequestTime(jParser.getLongValue());
                } else {
                    // An unknown key comes through here twice. On the key itself skipChildren does
                    // nothing. On its value, getCurrentName still reports the key, so a nested
                    // object or array is skipped whole and a scalar is simply passed.
                    jParser.skipChildren();
                }
            }
        }
        return chatInfo;
    }

    /**
     * The branch is chosen by the argument's type, not this entry's. With type 2 the two ids are
     * compared through StringUtils.equalsNullSafe. Otherwise both sides need a toUser, and those
     * users' ids are compared. The Boolean constants unbox to plain true and false.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof ChatInfo) {
            ChatInfo info = (ChatInfo) o;
            if (info.getType() == 2) {
                if (StringUtils.equalsNullSafe(info.getId(), this.getId())) {
                    return Boolean.TRUE;
                }
            } else {
                if (info.getToUser() != null && this.getToUser() != null) {
                    if (StringUtils.equalsNullSafe(info.getToUser().getId(), this.getToUser().getId())) {
                        return Boolean.TRUE;
                    }
                }
            }
        }
        return Boolean.FALSE;
    }
}
