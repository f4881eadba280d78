/*
 * Read accessors shared by the MoodTemplate message and its builder, exposing each string field as
 * a String and as UTF-8 bytes, plus image presence.
 */
package com.brinoto.jiemopush.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface AbsChatMsg$MoodTemplateOrBuilder extends
    MessageOrBuilder {

  String getId();
  ByteString
      getIdBytes();

  String getTitle();
  ByteString
      getTitleBytes();

  String getColor();
  ByteString
      getColorBytes();

  boolean hasImage();
  AbsChatMsg$ImageInfo getImage();
  AbsChatMsg$ImageInfoOrBuilder getImageOrBuilder();

  boolean getDiy();
}
