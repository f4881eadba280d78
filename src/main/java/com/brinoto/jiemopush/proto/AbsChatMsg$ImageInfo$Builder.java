/*
 * Collects the five fields of an ImageInfo message (two strings, two ints and a flag) and turns
 * them into an immutable ImageInfo through build or buildPartial. Values arrive through the
 * setters, through mergeFrom with another message, or by parsing a CodedInputStream, which decodes
 * a message and then merges it in. Each string field is held as either a String or a ByteString
 * and is converted lazily into whichever form a getter asks for. Every mutator calls onChanged so
 * that a parent builder owning this one learns of the edit.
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
import com.google.protobuf.UnknownFieldSet;

public final class AbsChatMsg$ImageInfo$Builder
    extends GeneratedMessage$Builder<AbsChatMsg$ImageInfo$Builder>
   implements com.brinoto.jiemopush.proto.AbsChatMsg$ImageInfoOrBuilder {
  public static final Descriptors$Descriptor
      getDescriptor() {
    return com.brinoto.jiemopush.proto.AbsChatMsg.internal_static_ImageInfo_descriptor;
  }

  protected GeneratedMessage$FieldAccessorTable
      internalGetFieldAccessorTable() {
    // ensureFieldAccessorsInitialized links the shared accessor table to the message and builder
    // classes before reflective field access through the base builder relies on it.
    return com.brinoto.jiemopush.proto.AbsChatMsg.internal_static_ImageInfo_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            com.brinoto.jiemopush.proto.AbsChatMsg$ImageInfo.class, com.brinoto.jiemopush.proto.AbsChatMsg$ImageInfo$Builder.class);
  }

  AbsChatMsg$ImageInfo$Builder() {
    maybeForceBuilderInitialization();
  }

  /**
   * The parent goes to the base builder so that onChanged calls made here reach the builder that
   * owns this one.
   */
  private AbsChatMsg$ImageInfo$Builder(
      GeneratedMessage$BuilderParent parent) {
    super(parent);
    maybeForceBuilderInitialization();
  }
  private void maybeForceBuilderInitialization() {
    if (com.brinoto.jiemopush.proto.AbsChatMsg$ImageInfo.alwaysUseFieldBuilders) {
    }
  }
  /**
   * Resets every field to its default: empty strings, zero width and height, and gif false. It
   * returns this so calls can be chained.
   */
  public AbsChatMsg$ImageInfo$Builder clear() {
    super.clear();
    pattern_ = "";

    id_ = "";

    width_ = 0;

    height_ = 0;

    gif_ = false;

    return this;
  }

  public Descriptors$Descriptor
      getDescriptorForType() {
    return com.brinoto.jiemopush.proto.AbsChatMsg.internal_static_ImageInfo_descriptor;
  }

  public com.brinoto.jiemopush.proto.AbsChatMsg$ImageInfo getDefaultInstanceForType() {
    return com.brinoto.jiemopush.proto.AbsChatMsg$ImageInfo.getDefaultInstance();
  }

  /**
   * Unlike buildPartial, this throws the exception from newUninitializedMessageException when the
   * built message reports itself uninitialized.
   */
  public com.brinoto.jiemopush.proto.AbsChatMsg$ImageInfo build() {
    com.brinoto.jiemopush.proto.AbsChatMsg$ImageInfo result = buildPartial();
    if (!result.isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return result;
  }

  /**
   * Copies the current field values into a new message without any check. The builder stays usable
   * afterwards, and onBuilt tells the base class that a message was produced.
   */
  public com.brinoto.jiemopush.proto.AbsChatMsg$ImageInfo buildPartial() {
    com.brinoto.jiemopush.proto.AbsChatMsg$ImageInfo result = new com.brinoto.jiemopush.proto.AbsChatMsg$ImageInfo(this);
    result.pattern_ = pattern_;
    result.id_ = id_;
    result.width_ = width_;
    result.height_ = height_;
    result.gif_ = gif_;
    onBuilt();
    return result;
  }

  /**
   * Takes the typed path when other is an ImageInfo. Any other message is merged through the base
   * class's reflective merge.
   */
  public AbsChatMsg$ImageInfo$Builder mergeFrom(Message other) {
    if (other instanceof com.brinoto.jiemopush.proto.AbsChatMsg$ImageInfo) {
      return mergeFrom((com.brinoto.jiemopush.proto.AbsChatMsg$ImageInfo)other);
    } else {
      super.mergeFrom(other);
      return this;
    }
  }

  /**
   * Follows proto3 merge rules: only non-default fields of other overwrite this builder, so a zero
   * or empty value never clears a value already set. For example, with width 100 here and other
   * carrying width 0 and height 50, the result has width 100 and height 50. Merging the shared
   * default instance returns at once, because all of its fields are defaults.
   */
  public AbsChatMsg$ImageInfo$Builder mergeFrom(com.brinoto.jiemopush.proto.AbsChatMsg$ImageInfo other) {
    if (other == com.brinoto.jiemopush.proto.AbsChatMsg$ImageInfo.getDefaultInstance()) return this;
    // The value is copied in whatever form other stores it, String or ByteString, so no UTF-8
    // conversion happens during the merge.
    if (!other.getPattern().isEmpty()) {
      pattern_ = other.pattern_;
      onChanged();
    }
    if (!other.getId().isEmpty()) {
      id_ = other.id_;
      onChanged();
    }
    if (other.getWidth() != 0) {
      setWidth(other.getWidth());
    }
    if (other.getHeight() != 0) {
      setHeight(other.getHeight());
    }
    if (other.getGif() != false) {
      setGif(other.getGif());
    }
    onChanged();
    return this;
  }

  public final boolean isInitialized() {
    return true;
  }

  /**
   * Parses a whole ImageInfo from the stream and merges it into this builder. If parsing fails,
   * the partly read message is still merged in the finally block before the exception propagates,
   * so fields decoded before the error stay set.
   */
  public AbsChatMsg$ImageInfo$Builder mergeFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    com.brinoto.jiemopush.proto.AbsChatMsg$ImageInfo parsedMessage = null;
    try {
      parsedMessage = com.brinoto.jiemopush.proto.AbsChatMsg$ImageInfo.PARSER.parsePartialFrom(input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      parsedMessage = (com.brinoto.jiemopush.proto.AbsChatMsg$ImageInfo) e.getUnfinishedMessage();
      throw e;
    } finally {
      if (parsedMessage != null) {
        mergeFrom(parsedMessage);
      }
    }
    return this;
  }

  /**
   * Holds either a String or a ByteString, and the getters swap the stored form to whichever one
   * was last requested.
   */
  private Object pattern_ = "";
  public String getPattern() {
    java.lang.Object ref = pattern_;
    if (!(ref instanceof String)) {
      ByteString bs =
          (ByteString) ref;
      // The bytes are always decoded, but the String is cached only when they are valid UTF-8.
      // Otherwise the bytes stay stored and every later call decodes them again.
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        pattern_ = s;
      }
      return s;
    } else {
      return (String) ref;
    }
  }
  public ByteString
      getPatternBytes() {
    java.lang.Object ref = pattern_;
    if (ref instanceof String) {
      // Encodes the String once and stores the ByteString in its place, so repeated calls return
      // the same object until a String is read or set again.
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      pattern_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }
  public AbsChatMsg$ImageInfo$Builder setPattern(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    pattern_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$ImageInfo$Builder clearPattern() {
    
    pattern_ = com.brinoto.jiemopush.proto.AbsChatMsg$ImageInfo.getDefaultInstance().getPattern();
    onChanged();
    return this;
  }
  /**
   * Stores the bytes without a UTF-8 check; getPattern copes with invalid bytes by decoding them
   * on each call.
   */
  public AbsChatMsg$ImageInfo$Builder setPatternBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
    
    pattern_ = value;
    onChanged();
    return this;
  }

  private Object id_ = "";
  /**
   * Uses the same lazy String and ByteString handling as getPattern, here for the id field.
   */
  public String getId() {
    java.lang.Object ref = id_;
    if (!(ref instanceof String)) {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        id_ = s;
      }
      return s;
    } else {
      return (String) ref;
    }
  }
  public ByteString
      getIdBytes() {
    java.lang.Object ref = id_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      id_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }
  public AbsChatMsg$ImageInfo$Builder setId(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    id_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$ImageInfo$Builder clearId() {
    
    id_ = com.brinoto.jiemopush.proto.AbsChatMsg$ImageInfo.getDefaultInstance().getId();
    onChanged();
    return this;
  }
  public AbsChatMsg$ImageInfo$Builder setIdBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
    
    id_ = value;
    onChanged();
    return this;
  }

  /**
   * Zero is both the default and the value that mergeFrom treats as unset.
   */
  private int width_ ;
  public int getWidth() {
    return width_;
  }
  public AbsChatMsg$ImageInfo$Builder setWidth(int value) {
    
    width_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$ImageInfo$Builder clearWidth() {
    
    width_ = 0;
    onChanged();
    return this;
  }

  private int height_ ;
  public int getHeight() {
    return height_;
  }
  public AbsChatMsg$ImageInfo$Builder setHeight(int value) {
    
    height_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$ImageInfo$Builder clearHeight() {
    
    height_ = 0;
    onChanged();
    return this;
  }

  /**
   * mergeFrom carries over only true, so a merge cannot turn this flag off once it is set.
   */
  private boolean gif_ ;
  public boolean getGif() {
    return gif_;
  }
  public AbsChatMsg$ImageInfo$Builder setGif(boolean value) {
    
    gif_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$ImageInfo$Builder clearGif() {
    
    gif_ = false;
    onChanged();
    return this;
  }
  public final AbsChatMsg$ImageInfo$Builder setUnknownFields(
      final UnknownFieldSet unknownFields) {
    return this;
  }

  public final AbsChatMsg$ImageInfo$Builder mergeUnknownFields(
      final UnknownFieldSet unknownFields) {
    return this;
  }
}
