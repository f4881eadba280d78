package com.brinoto.jiemopush.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Implemented by both the City message and its builder. Each string field has a String getter and
 * a ByteString getter for its raw UTF-8 bytes.
 */
public interface  AbsChatMsg$CityOrBuilder extends
      MessageOrBuilder {

    /**
     * <pre>
     * 城市id
     * </pre>
     */
    String getId();
    /**
     * <pre>
     * 城市id
     * </pre>
     */
    ByteString
        getIdBytes();

    /**
     * <pre>
     * 城市名称
     * </pre>
     */
    String getName();
    /**
     * <pre>
     * 城市名称
     * </pre>
     */
    ByteString
        getNameBytes();

    /**
     * <pre>
     * 父级城市id
     * </pre>
     */
    String getParentId();
    /**
     * <pre>
     * 父级城市id
     * </pre>
     */
    ByteString
        getParentIdBytes();

    /**
     * <pre>
     * 父级城市名字
     * </pre>
     */
    String getParentName();
    /**
     * <pre>
     * 父级城市名字
     * </pre>
     */
    ByteString
        getParentNameBytes();
  }
