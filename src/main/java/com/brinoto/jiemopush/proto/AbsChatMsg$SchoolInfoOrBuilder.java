/*
 * Read-only accessors shared by the school-info message and its builder; id and name are also
 * readable as UTF-8 bytes.
 */
package com.brinoto.jiemopush.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface AbsChatMsg$SchoolInfoOrBuilder extends MessageOrBuilder {

  String getId();
  ByteString
      getIdBytes();

  String getName();
  ByteString
      getNameBytes();

  int getType();

  boolean getIsSelect();

  int getUserCount();
}
