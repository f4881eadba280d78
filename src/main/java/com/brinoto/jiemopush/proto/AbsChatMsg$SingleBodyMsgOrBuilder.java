/*
 * Read view shared by the single-body message and its builder: three text fields readable as
 * String or UTF-8 bytes, and two optional nested messages, each with a presence check, a getter
 * and an OrBuilder view.
 */
package com.brinoto.jiemopush.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface AbsChatMsg$SingleBodyMsgOrBuilder extends MessageOrBuilder {
    String getTitle();

    ByteString getTitleBytes();

    String getText();

    ByteString getTextBytes();

    String getHint();

    ByteString getHintBytes();

    boolean hasCoverImage();

    AbsChatMsg$ImageInfo getCoverImage();

    AbsChatMsg$ImageInfoOrBuilder getCoverImageOrBuilder();

    boolean hasGotoPage();

    AbsChatMsg$PushInfo getGotoPage();

    AbsChatMsg$PushInfoOrBuilder getGotoPageOrBuilder();
}
