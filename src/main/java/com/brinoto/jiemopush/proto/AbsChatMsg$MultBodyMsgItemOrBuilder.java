/*
 * Read-only view shared by the MultBodyMsgItem message and its builder, giving text as a String or
 * as raw UTF-8 bytes, plus the optional image and goto-page fields, without building.
 */
package com.brinoto.jiemopush.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface AbsChatMsg$MultBodyMsgItemOrBuilder extends
        MessageOrBuilder {

    /**
     * <pre>
     * 文本
     * </pre>
     */
    String getText();

    /**
     * <pre>
     * 文本
     * </pre>
     */
    ByteString
    getTextBytes();

    boolean hasImage();

    AbsChatMsg$ImageInfo getImage();

    AbsChatMsg$ImageInfoOrBuilder getImageOrBuilder();

    boolean hasGotoPage();

    AbsChatMsg$PushInfo getGotoPage();

    AbsChatMsg$PushInfoOrBuilder getGotoPageOrBuilder();
}
