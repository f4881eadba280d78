/*
 * Read-only accessors shared by the push-info message and its builder: one int and four strings,
 * each string also readable as UTF-8 bytes.
 */
package com.brinoto.jiemopush.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface AbsChatMsg$PushInfoOrBuilder extends MessageOrBuilder {

  int getT();

  String getI();
  ByteString
      getIBytes();

  String getM();
  ByteString
      getMBytes();

  String getS();
  ByteString
      getSBytes();

  String getPchat();
  ByteString
      getPchatBytes();
}
