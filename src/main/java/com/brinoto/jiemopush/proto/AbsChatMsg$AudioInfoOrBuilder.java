/*
 * Read-only view of AudioInfo's url, length and id, shared by the message and its builder; each
 * string field has String and ByteString forms.
 */
package com.brinoto.jiemopush.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface AbsChatMsg$AudioInfoOrBuilder extends
      MessageOrBuilder {

    /**
     * <pre>
     * 声音地址
     * </pre>
     */
    String getUrl();
    /**
     * <pre>
     * 声音地址
     * </pre>
     */
    ByteString
        getUrlBytes();

    /**
     * <pre>
     * 多长时间
     * </pre>
     */
    int getLength();

    String getId();
    ByteString
        getIdBytes();
  }
