/*
 * Builds MoodTemplate messages, which carry three string fields (id, title, color), an optional
 * nested ImageInfo and a boolean diy flag. Values arrive through the setters, through a merge from
 * another message, or through a merge from a coded stream, and buildPartial then copies them into
 * a new message. Each string field is stored as an Object that holds either a String or a
 * ByteString and is converted lazily on access. The image lives in image_ as an immutable message
 * until a nested builder is requested, after which it lives only in imageBuilder_.
 */
package com.brinoto.jiemopush.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors$Descriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage$Builder;
import com.google.protobuf.GeneratedMessage$BuilderParent;
import com.google.protobuf.GeneratedMessage$FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Protobuf type {@code MoodTemplate}
 */
public final class AbsChatMsg$MoodTemplate$Builder extends
    GeneratedMessage$Builder<AbsChatMsg$MoodTemplate$Builder> implements AbsChatMsg$MoodTemplateOrBuilder {
  public static final Descriptors$Descriptor getDescriptor() {
    return AbsChatMsg.internal_static_MoodTemplate_descriptor;
  }

  protected GeneratedMessage$FieldAccessorTable internalGetFieldAccessorTable() {
    return AbsChatMsg.internal_static_MoodTemplate_fieldAccessorTable
        .ensureFieldAccessorsInitialized(AbsChatMsg$MoodTemplate.class, AbsChatMsg$MoodTemplate$Builder.class);
  }

  AbsChatMsg$MoodTemplate$Builder() {
    maybeForceBuilderInitialization();
  }

  /**
   * Used when this builder is nested inside a parent builder; super(parent) routes onChanged
   * notifications to that parent.
   */
  private AbsChatMsg$MoodTemplate$Builder(
      GeneratedMessage$BuilderParent parent) {
    super(parent);
    maybeForceBuilderInitialization();
  }
  private void maybeForceBuilderInitialization() {
    if (AbsChatMsg$MoodTemplate.alwaysUseFieldBuilders) {
    }
  }
  /**
   * Drops imageBuilder_ rather than clearing it, so an image builder handed out earlier is
   * detached and later edits through it no longer reach this builder.
   */
  public AbsChatMsg$MoodTemplate$Builder clear() {
    super.clear();
    id_ = "";

    title_ = "";

    color_ = "";

    if (imageBuilder_ == null) {
      image_ = null;
    } else {
      image_ = null;
      imageBuilder_ = null;
    }
    diy_ = false;

    return this;
  }

  public Descriptors$Descriptor
      getDescriptorForType() {
    return AbsChatMsg.internal_static_MoodTemplate_descriptor;
  }

  public AbsChatMsg$MoodTemplate getDefaultInstanceForType() {
    return AbsChatMsg$MoodTemplate.getDefaultInstance();
  }

  public AbsChatMsg$MoodTemplate build() {
    AbsChatMsg$MoodTemplate result = buildPartial();
    if (!result.isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return result;
  }

  public AbsChatMsg$MoodTemplate buildPartial() {
    // Fields are copied by reference, so a string field hands over whichever String or ByteString
    // form is currently cached.
    AbsChatMsg$MoodTemplate result = new AbsChatMsg$MoodTemplate(this);
    result.id_ = id_;
    result.title_ = title_;
    result.color_ = color_;
    if (imageBuilder_ == null) {
      result.image_ = image_;
    } else {
      // In nested-builder mode the image is built again from imageBuilder_ on every call.
      result.image_ = imageBuilder_.build();
    }
    result.diy_ = diy_;
    onBuilt();
    return result;
  }

  public AbsChatMsg$MoodTemplate$Builder mergeFrom(Message other) {
    if (other instanceof AbsChatMsg$MoodTemplate) {
      return mergeFrom((AbsChatMsg$MoodTemplate)other);
    } else {
      super.mergeFrom(other);
      return this;
    }
  }

  /**
   * Proto3 merge semantics treat default values in other as unset: merging a message with title ""
   * and diy false leaves this builder's title and diy unchanged, while a non-empty id replaces the
   * current one.
   */
  public AbsChatMsg$MoodTemplate$Builder mergeFrom(AbsChatMsg$MoodTemplate other) {
    // Merging the shared default instance could change nothing, so it returns early.
    if (other == AbsChatMsg$MoodTemplate.getDefaultInstance()) return this;
    if (!other.getId().isEmpty()) {
      id_ = other.id_;
      onChanged();
    }
    if (!other.getTitle().isEmpty()) {
      title_ = other.title_;
      onChanged();
    }
    if (!other.getColor().isEmpty()) {
      color_ = other.color_;
      onChanged();
    }
    // The image is merged field by field rather than replaced.
    if (other.hasImage()) {
      mergeImage(other.getImage());
    }
    if (other.getDiy() != false) {
      setDiy(other.getDiy());
    }
    onChanged();
    return this;
  }

  /**
   * No field is required, so the builder reports itself ready to build.
   */
  public final boolean isInitialized() {
    return true;
  }

  public AbsChatMsg$MoodTemplate$Builder mergeFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    AbsChatMsg$MoodTemplate parsedMessage = null;
    try {
      parsedMessage = AbsChatMsg$MoodTemplate.PARSER.parsePartialFrom(input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      // keep whatever was parsed before the error
      parsedMessage = (AbsChatMsg$MoodTemplate) e.getUnfinishedMessage();
      throw e;
    } finally {
      // Runs on success and on parse failure alike, so on failure the fields read before the error
      // are merged in and the caller still gets the exception.
      if (parsedMessage != null) {
        mergeFrom(parsedMessage);
      }
    }
    return this;
  }

  /**
   * Holds a String or a ByteString; the getters below convert between the two forms and cache the
   * result.
   */
  private Object id_ = "";
  public String getId() {
    Object ref = id_;
    if (!(ref instanceof String)) {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      // cache the decoded string only when the bytes are valid UTF-8
      if (bs.isValidUtf8()) {
        id_ = s;
      }
      // Invalid bytes stay cached as a ByteString, so every later call decodes them again into a
      // lossy String.
      return s;
    } else {
      return (String) ref;
    }
  }
  public ByteString
      getIdBytes() {
    Object ref = id_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      // Caches the encoded form so repeated byte access does not re-encode; a later getId decodes
      // it back.
      id_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }
  public AbsChatMsg$MoodTemplate$Builder setId(
      String value) {
    if (value == null) {
  throw new NullPointerException();
}

    id_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$MoodTemplate$Builder clearId() {
    
    id_ = AbsChatMsg$MoodTemplate.getDefaultInstance().getId();
    onChanged();
    return this;
  }
  public AbsChatMsg$MoodTemplate$Builder setIdBytes(
      ByteString value) {
    if (value == null) {
  throw new NullPointerException();
}

    // The bytes are stored unchecked; getId decides later whether they decode cleanly and can be
    // cached as a String.
    id_ = value;
    onChanged();
    return this;
  }

  /**
   * Uses the same String/ByteString caching as id_.
   */
  private Object title_ = "";
  public String getTitle() {
    Object ref = title_;
    if (!(ref instanceof String)) {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        title_ = s;
      }
      return s;
    } else {
      return (String) ref;
    }
  }
  public ByteString
      getTitleBytes() {
    Object ref = title_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      title_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }
  public AbsChatMsg$MoodTemplate$Builder setTitle(
      String value) {
    if (value == null) {
  throw new NullPointerException();
}

    title_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$MoodTemplate$Builder clearTitle() {
    
    title_ = AbsChatMsg$MoodTemplate.getDefaultInstance().getTitle();
    onChanged();
    return this;
  }
  public AbsChatMsg$MoodTemplate$Builder setTitleBytes(
      ByteString value) {
    if (value == null) {
  throw new NullPointerException();
}

    title_ = value;
    onChanged();
    return this;
  }

  /**
   * Uses the same String/ByteString caching as id_.
   */
  private Object color_ = "";
  public String getColor() {
    Object ref = color_;
    if (!(ref instanceof String)) {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        color_ = s;
      }
      return s;
    } else {
      return (String) ref;
    }
  }
  public ByteString
      getColorBytes() {
    Object ref = color_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      color_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }
  public AbsChatMsg$MoodTemplate$Builder setColor(
      String value) {
    if (value == null) {
  throw new NullPointerException();
}

    color_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$MoodTemplate$Builder clearColor() {
    
    color_ = AbsChatMsg$MoodTemplate.getDefaultInstance().getColor();
    onChanged();
    return this;
  }
  public AbsChatMsg$MoodTemplate$Builder setColorBytes(
      ByteString value) {
    if (value == null) {
  throw new NullPointerException();
}

    color_ = value;
    onChanged();
    return this;
  }

  /**
   * At most one of image_ and imageBuilder_ holds the image: once imageBuilder_ exists, image_
   * stays null until clear or clearImage resets both.
   */
  private AbsChatMsg$ImageInfo image_ = null;
  private SingleFieldBuilder<
      AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder> imageBuilder_;
  public boolean hasImage() {
    // Also true once a nested builder exists, even if nothing was set through it, because the
    // builder is seeded with a default image.
    return imageBuilder_ != null || image_ != null;
  }
  public AbsChatMsg$ImageInfo getImage() {
    if (imageBuilder_ == null) {
      // An unset image reads as the default instance, never null.
      return image_ == null ? AbsChatMsg$ImageInfo.getDefaultInstance() : image_;
    } else {
      return imageBuilder_.getMessage();
    }
  }
  public AbsChatMsg$MoodTemplate$Builder setImage(AbsChatMsg$ImageInfo value) {
    if (imageBuilder_ == null) {
      if (value == null) {
        throw new NullPointerException();
      }
      image_ = value;
      onChanged();
    } else {
      imageBuilder_.setMessage(value);
    }

    return this;
  }
  /**
   * Takes a snapshot via build(), so later edits to builderForValue are not reflected here.
   */
  public AbsChatMsg$MoodTemplate$Builder setImage(
      AbsChatMsg$ImageInfo$Builder builderForValue) {
    if (imageBuilder_ == null) {
      image_ = builderForValue.build();
      onChanged();
    } else {
      imageBuilder_.setMessage(builderForValue.build());
    }

    return this;
  }
  public AbsChatMsg$MoodTemplate$Builder mergeImage(AbsChatMsg$ImageInfo value) {
    if (imageBuilder_ == null) {
      if (image_ != null) {
        // Fields set in value overwrite those of the existing image and the others are kept,
        // giving a new immutable message.
        image_ =
          AbsChatMsg$ImageInfo.newBuilder(image_).mergeFrom(value).buildPartial();
      } else {
        // With no prior image, value is adopted as it is.
        image_ = value;
      }
      onChanged();
    } else {
      imageBuilder_.mergeFrom(value);
    }

    return this;
  }
  public AbsChatMsg$MoodTemplate$Builder clearImage() {
    if (imageBuilder_ == null) {
      image_ = null;
      onChanged();
    } else {
      image_ = null;
      imageBuilder_ = null;
    }

    return this;
  }
  /**
   * Switches the field into nested-builder mode; edits made through the returned builder show up
   * in later build() calls.
   */
  public AbsChatMsg$ImageInfo$Builder getImageBuilder() {
    
    onChanged();
    return getImageFieldBuilder().getBuilder();
  }
  public AbsChatMsg$ImageInfoOrBuilder getImageOrBuilder() {
    if (imageBuilder_ != null) {
      return imageBuilder_.getMessageOrBuilder();
    } else {
      return image_ == null ?
          AbsChatMsg$ImageInfo.getDefaultInstance() : image_;
    }
  }
  // lazily switches the image field over to a nested builder
  private SingleFieldBuilder<
      AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder>
      getImageFieldBuilder() {
    if (imageBuilder_ == null) {
      imageBuilder_ = new SingleFieldBuilder<
          AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder>(
              getImage(),
              getParentForChildren(),
              isClean());
      // Ownership moves into the field builder; nulling image_ keeps the single-holder rule that
      // hasImage, getImage and buildPartial rely on.
      image_ = null;
    }
    return imageBuilder_;
  }

  /**
   * Defaults to false, matching the value that clear and clearDiy restore.
   */
  private boolean diy_ ;
  public boolean getDiy() {
    return diy_;
  }
  public AbsChatMsg$MoodTemplate$Builder setDiy(boolean value) {
    
    diy_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$MoodTemplate$Builder clearDiy() {
    
    diy_ = false;
    onChanged();
    return this;
  }
  /**
   * The given set is not stored; this builder keeps no unknown fields.
   */
  public final AbsChatMsg$MoodTemplate$Builder setUnknownFields(
      final UnknownFieldSet unknownFields) {
    return this;
  }

  /**
   * Nothing is merged, so unknown fields from other messages are dropped here.
   */
  public final AbsChatMsg$MoodTemplate$Builder mergeUnknownFields(
      final UnknownFieldSet unknownFields) {
    return this;
  }
}
