/*
 * Read-only accessors for the push message's fields, implemented by its builder, so reading code
 * can take this type instead of a concrete class. Each string field has both a String getter and a
 * Bytes getter, and the repeated chatMsgIds field is read as a list, as a count or by index.
 */
package com.brinoto.jiemopush.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.ProtocolStringList;

public interface PushMode$JiemoPushMessageOrBuilder extends MessageOrBuilder {
    boolean hasContent();

    AbsChatMsg$PrivateMsgInfo getContent();

    AbsChatMsg$PrivateMsgInfoOrBuilder getContentOrBuilder();

    int getType();

    String getSession();

    ByteString getSessionBytes();

    String getMsgId();

    ByteString getMsgIdBytes();

    long getInsideCount();

    long getOutsideCount();

    boolean getReplace();

    int getMsgType();

    long getLatestTime();

    ProtocolStringList getChatMsgIdsList();

    int getChatMsgIdsCount();

    String getChatMsgIds(int index);

    ByteString getChatMsgIdsBytes(int index);

    boolean getNeedAck();

    String getCustom();

    ByteString getCustomBytes();

    boolean getFromMe();
}
