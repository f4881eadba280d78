/*
 * Read-only view shared by a private chat message and its builder, so code can inspect either one
 * the same way. Each nested-message field comes as a has/get/getOrBuilder triple. Each string
 * field comes as a String getter paired with a ByteString getter for its UTF-8 bytes.
 */
package com.brinoto.jiemopush.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

public interface AbsChatMsg$PrivateMsgInfoOrBuilder extends MessageOrBuilder {

  String getId();
  ByteString
      getIdBytes();

  long getCreateTime();

  int getType();

  /**
   * Only message-typed fields have a has-method. For scalars and strings, an unset field reads as
   * 0, false or empty, and cannot be told apart from one set to that value.
   */
  boolean hasToUser();
  AbsChatMsg$UserInfo getToUser();
  AbsChatMsg$UserInfoOrBuilder getToUserOrBuilder();

  boolean hasFromUser();
  AbsChatMsg$UserInfo getFromUser();
  AbsChatMsg$UserInfoOrBuilder getFromUserOrBuilder();

  boolean getIsGroup();

  String getSession();
  ByteString
      getSessionBytes();

  boolean getUnread();

  boolean hasSingleBodyMsg();
  AbsChatMsg$SingleBodyMsg getSingleBodyMsg();
  AbsChatMsg$SingleBodyMsgOrBuilder getSingleBodyMsgOrBuilder();

  boolean hasMultBodyMsg();
  AbsChatMsg$MultBodyMsg getMultBodyMsg();
  AbsChatMsg$MultBodyMsgOrBuilder getMultBodyMsgOrBuilder();

  int getDisappearTime();

  String getEmotion();
  ByteString
      getEmotionBytes();

  String getText();
  ByteString
      getTextBytes();

  boolean hasAudio();
  AbsChatMsg$AudioInfo getAudio();
  AbsChatMsg$AudioInfoOrBuilder getAudioOrBuilder();

  boolean hasImage();
  AbsChatMsg$ImageInfo getImage();
  AbsChatMsg$ImageInfoOrBuilder getImageOrBuilder();

  long getFromHoldOn();

  long getToHoldOn();

  boolean hasPost();
  AbsChatMsg$Post getPost();
  AbsChatMsg$PostOrBuilder getPostOrBuilder();

  boolean getUnReadable();

  double getSize();

  String getCustomImage();
  ByteString
      getCustomImageBytes();

  boolean hasMood();
  AbsChatMsg$Mood getMood();
  AbsChatMsg$MoodOrBuilder getMoodOrBuilder();

  boolean getIsShowWhisper();

  boolean getWhisperReaded();

  long getOrderId();
}
