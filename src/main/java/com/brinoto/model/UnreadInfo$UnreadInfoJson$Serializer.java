package com.brinoto.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class UnreadInfo$UnreadInfoJson$Serializer extends JsonSerializer<UnreadInfo> {
    @Override
    public void serialize(UnreadInfo value, JsonGenerator jgen, SerializerProvider serializerProvider) throws IOException {
        writeUnread(value, jgen, serializerProvider);
    }

    public void writeUnread(UnreadInfo value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeStartObject();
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
