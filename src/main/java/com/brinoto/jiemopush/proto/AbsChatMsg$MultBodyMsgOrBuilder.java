package com.brinoto.jiemopush.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

/**
 * Read access to a titled message whose body is an ordered list of items, plus a cover image and a
 * target page. It is shared by the message and its builder.
 */
public interface AbsChatMsg$MultBodyMsgOrBuilder extends
        MessageOrBuilder {

    /**
     * <pre>
     * 消息标题
     * </pre>
     */
    String getTitle();

    /**
     * <pre>
     * 消息标题
     * </pre>
     */
    ByteString
    getTitleBytes();

    /**
     * <pre>
     * 消息正文 （含text以及图片）
     * </pre>
     */
    List<AbsChatMsg$MultBodyMsgItem>
    getItemsList();

    /**
     * <pre>
     * 消息正文 （含text以及图片）
     * </pre>
     */
    AbsChatMsg$MultBodyMsgItem getItems(int index);

    /**
     * <pre>
     * 消息正文 （含text以及图片）
     * </pre>
     */
    int getItemsCount();

    /**
     * <pre>
     * 消息正文 （含text以及图片）
     * </pre>
     */
    List<? extends AbsChatMsg$MultBodyMsgItemOrBuilder>
    getItemsOrBuilderList();

    /**
     * <pre>
     * 消息正文 （含text以及图片）
     * </pre>
     */
    AbsChatMsg$MultBodyMsgItemOrBuilder getItemsOrBuilder(
            int index);

    /**
     * <pre>
     * 封面图片
     * </pre>
     */
    boolean hasCoverImage();

    /**
     * <pre>
     * 封面图片
     * </pre>
     */
    AbsChatMsg$ImageInfo getCoverImage();

    /**
     * <pre>
     * 封面图片
     * </pre>
     */
    AbsChatMsg$ImageInfoOrBuilder getCoverImageOrBuilder();

    /**
     * Tells an unset target page apart from one that equals the default PushInfo.
     */
    boolean hasGotoPage();

    AbsChatMsg$PushInfo getGotoPage();

    AbsChatMsg$PushInfoOrBuilder getGotoPageOrBuilder();
}
