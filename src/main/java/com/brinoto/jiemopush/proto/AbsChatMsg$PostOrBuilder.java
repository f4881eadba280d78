/*
 * Read-only view of a Post's fields, implemented both by Post and by its builder, so code can read
 * either one. Message fields have has-methods and OrBuilder views, strings have byte forms, and
 * images have list, index and count access.
 */
package com.brinoto.jiemopush.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.List;

  public interface AbsChatMsg$PostOrBuilder
      extends MessageOrBuilder {

    /**
     * hasUser and hasMoodTemplate report presence; the scalars report only their values.
     */
    boolean hasMoodTemplate();
    AbsChatMsg$MoodTemplate getMoodTemplate();
    AbsChatMsg$MoodTemplateOrBuilder getMoodTemplateOrBuilder();

    long getCreateTime();

    boolean hasUser();
    AbsChatMsg$UserInfo getUser();
    AbsChatMsg$UserInfoOrBuilder getUserOrBuilder();

    String getId();
    ByteString
        getIdBytes();

    int getType();

    String getContent();
    ByteString
        getContentBytes();

    List<AbsChatMsg$ImageInfo> 
        getImagesList();
    AbsChatMsg$ImageInfo getImages(int index);
    int getImagesCount();
    List<? extends AbsChatMsg$ImageInfoOrBuilder> 
        getImagesOrBuilderList();
    AbsChatMsg$ImageInfoOrBuilder getImagesOrBuilder(
        int index);

    boolean getFromAvatar();
  }
