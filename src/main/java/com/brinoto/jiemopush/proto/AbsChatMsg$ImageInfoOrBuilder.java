/*
 * Read-only view of the ImageInfo fields, shared by the message and its builder; each string also
 * has a bytes accessor.
 */
package com.brinoto.jiemopush.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface AbsChatMsg$ImageInfoOrBuilder extends MessageOrBuilder {

  String getPattern();
  ByteString
      getPatternBytes();

  String getId();
  ByteString
      getIdBytes();

  int getWidth();

  int getHeight();

  boolean getGif();
}
