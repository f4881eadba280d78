/*
 * Holds six unread and notification counters and provides a Jackson serializer that writes them as
 * one JSON object. Only writing is defined here. The counters are filled through setters.
 */
package com.brinoto.model;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import java.io.IOException;

/**
 * Each counter is a plain int that defaults to 0 until its setter is called.
 */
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

/**
 * Groups the serializer for UnreadInfo. The class has to be registered with a mapper before the
 * serializer is used.
 */
public static class UnreadInfoJson {

public static class Serializer extends JsonSerializer<UnreadInfo> {
    @Override
    public void serialize(UnreadInfo value, JsonGenerator jgen, SerializerProvider serializerProvider) throws IOException {
        writeUnread(value, jgen, serializerProvider);
    }

    /**
     * Writes the counters in a fixed order: chatMsgUnread, then newMsg, tabMe, friendRequest,
     * recommend and refresh.
     */
    public void writeUnread(UnreadInfo value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeStartObject();
        // chatMsgUnread is left out when it is zero, but the other five are always written. For
        // example, chatMsgUnread 0 and newMsg 3 give an object that starts with "newMsg":3.
        if (value.getChatMsgUnread() != 0) {
            jgen.writeNumberField("chatMsgUnread", value.getChatMsgUnread());
        }
        jgen.writeNumberField("newMsg", value.getNewMsg());
        jgen.writeNumberField("tabMe", value.getTabMe());
        jgen.writeNumberField("friendRequest", value.getFriendRequest());
        jgen.writeNumberField("recommend", value.getRecommend());
        jgen.writeNumberField("refresh", value.getRefresh());
        jgen.writeEndObject();
    }
}
}
}
