/*
 * Read-only view of the Mood fields, shared by the message and its builder. hasTemplate tells a
 * set template apart from the default instance returned when none is present.
 */
package com.brinoto.jiemopush.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface AbsChatMsg$MoodOrBuilder extends MessageOrBuilder {

  String getId();
  ByteString
      getIdBytes();

  boolean hasTemplate();
  com.brinoto.jiemopush.proto.AbsChatMsg$MoodTemplate getTemplate();
  com.brinoto.jiemopush.proto.AbsChatMsg$MoodTemplateOrBuilder getTemplateOrBuilder();

  String getContent();
  ByteString
      getContentBytes();

  long getCreateTime();

  int getFavCount();
}
