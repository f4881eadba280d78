/*
 * Assembles a Mood message from an id, an optional nested MoodTemplate, content text, a long
 * creation time and an int count, then produces the immutable Mood through build or buildPartial.
 * The template is kept either as a finished message in template_ or, once a caller asks for a
 * nested builder, inside templateBuilder_, and buildPartial reads whichever one is in use. Strings
 * use lazy String and ByteString storage, and mutators call onChanged so an owning parent builder
 * sees each edit. Parsing from a stream decodes a Mood and merges it in through the typed
 * mergeFrom.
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

public final class AbsChatMsg$Mood$Builder
    extends GeneratedMessage$Builder<AbsChatMsg$Mood$Builder>
   implements com.brinoto.jiemopush.proto.AbsChatMsg$MoodOrBuilder {
  public static final Descriptors$Descriptor
      getDescriptor() {
    return com.brinoto.jiemopush.proto.AbsChatMsg.internal_static_Mood_descriptor;
  }

  protected GeneratedMessage$FieldAccessorTable
      internalGetFieldAccessorTable() {
    return com.brinoto.jiemopush.proto.AbsChatMsg.internal_static_Mood_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            com.brinoto.jiemopush.proto.AbsChatMsg$Mood.class, com.brinoto.jiemopush.proto.AbsChatMsg$Mood$Builder.class);
  }

  AbsChatMsg$Mood$Builder() {
    maybeForceBuilderInitialization();
  }

  private AbsChatMsg$Mood$Builder(
      GeneratedMessage$BuilderParent parent) {
    super(parent);
    maybeForceBuilderInitialization();
  }
  private void maybeForceBuilderInitialization() {
    if (com.brinoto.jiemopush.proto.AbsChatMsg$Mood.alwaysUseFieldBuilders) {
    }
  }
  /**
   * Drops both forms of the template, so after clear, hasTemplate returns false and getTemplate
   * yields the default MoodTemplate.
   */
  public AbsChatMsg$Mood$Builder clear() {
    super.clear();
    id_ = "";

    if (templateBuilder_ == null) {
      template_ = null;
    } else {
      template_ = null;
      templateBuilder_ = null;
    }
    content_ = "";

    createTime_ = 0L;

    favCount_ = 0;

    return this;
  }

  public Descriptors$Descriptor
      getDescriptorForType() {
    return com.brinoto.jiemopush.proto.AbsChatMsg.internal_static_Mood_descriptor;
  }

  public com.brinoto.jiemopush.proto.AbsChatMsg$Mood getDefaultInstanceForType() {
    return com.brinoto.jiemopush.proto.AbsChatMsg$Mood.getDefaultInstance();
  }

  public com.brinoto.jiemopush.proto.AbsChatMsg$Mood build() {
    com.brinoto.jiemopush.proto.AbsChatMsg$Mood result = buildPartial();
    if (!result.isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return result;
  }

  /**
   * When a nested builder is active, the template is built from it at this moment, so edits made
   * through getTemplateBuilder before this call are included.
   */
  public com.brinoto.jiemopush.proto.AbsChatMsg$Mood buildPartial() {
    com.brinoto.jiemopush.proto.AbsChatMsg$Mood result = new com.brinoto.jiemopush.proto.AbsChatMsg$Mood(this);
    result.id_ = id_;
    if (templateBuilder_ == null) {
      result.template_ = template_;
    } else {
      result.template_ = templateBuilder_.build();
    }
    result.content_ = content_;
    result.createTime_ = createTime_;
    result.favCount_ = favCount_;
    onBuilt();
    return result;
  }

  public AbsChatMsg$Mood$Builder mergeFrom(Message other) {
    if (other instanceof com.brinoto.jiemopush.proto.AbsChatMsg$Mood) {
      return mergeFrom((com.brinoto.jiemopush.proto.AbsChatMsg$Mood)other);
    } else {
      super.mergeFrom(other);
      return this;
    }
  }

  /**
   * Scalars and strings follow proto3 rules: only non-empty or non-zero values in other overwrite
   * the values here. The template is merged field by field rather than replaced, so a template
   * already present keeps any fields that other's template leaves at their defaults. For example,
   * a createTime of 5 here and 0 in other stays 5, while a favCount of 0 here and 3 in other
   * becomes 3.
   */
  public AbsChatMsg$Mood$Builder mergeFrom(com.brinoto.jiemopush.proto.AbsChatMsg$Mood other) {
    if (other == com.brinoto.jiemopush.proto.AbsChatMsg$Mood.getDefaultInstance()) return this;
    if (!other.getId().isEmpty()) {
      id_ = other.id_;
      onChanged();
    }
    if (other.hasTemplate()) {
      mergeTemplate(other.getTemplate());
    }
    if (!other.getContent().isEmpty()) {
      content_ = other.content_;
      onChanged();
    }
    if (other.getCreateTime() != 0L) {
      setCreateTime(other.getCreateTime());
    }
    if (other.getFavCount() != 0) {
      setFavCount(other.getFavCount());
    }
    onChanged();
    return this;
  }

  public final boolean isInitialized() {
    return true;
  }

  /**
   * If an InvalidProtocolBufferException occurs, whatever was parsed before it is still merged in
   * the finally block, and then the exception is rethrown.
   */
  public AbsChatMsg$Mood$Builder mergeFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    com.brinoto.jiemopush.proto.AbsChatMsg$Mood parsedMessage = null;
    try {
      parsedMessage = com.brinoto.jiemopush.proto.AbsChatMsg$Mood.PARSER.parsePartialFrom(input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      parsedMessage = (com.brinoto.jiemopush.proto.AbsChatMsg$Mood) e.getUnfinishedMessage();
      throw e;
    } finally {
      if (parsedMessage != null) {
        mergeFrom(parsedMessage);
      }
    }
    return this;
  }

  /**
   * Holds a String or a ByteString. getId caches the decoded String only when the bytes are valid
   * UTF-8, and getIdBytes caches the encoded bytes.
   */
  private Object id_ = "";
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
  public AbsChatMsg$Mood$Builder setId(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    id_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$Mood$Builder clearId() {
    
    id_ = com.brinoto.jiemopush.proto.AbsChatMsg$Mood.getDefaultInstance().getId();
    onChanged();
    return this;
  }
  public AbsChatMsg$Mood$Builder setIdBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
    
    id_ = value;
    onChanged();
    return this;
  }

  /**
   * Used only while templateBuilder_ is null. getTemplateFieldBuilder moves this value into the
   * nested builder and nulls it here, so the two never hold the template at the same time.
   */
  private com.brinoto.jiemopush.proto.AbsChatMsg$MoodTemplate template_ = null;
  private SingleFieldBuilder<
      com.brinoto.jiemopush.proto.AbsChatMsg$MoodTemplate, com.brinoto.jiemopush.proto.AbsChatMsg$MoodTemplate$Builder, com.brinoto.jiemopush.proto.AbsChatMsg$MoodTemplateOrBuilder> templateBuilder_;
  /**
   * Returns true after a template was set or merged, and also once getTemplateBuilder has created
   * a nested builder, even if that builder was left at its defaults.
   */
  public boolean hasTemplate() {
    return templateBuilder_ != null || template_ != null;
  }
  /**
   * Never returns null: when no template is present, it returns the shared default MoodTemplate.
   */
  public com.brinoto.jiemopush.proto.AbsChatMsg$MoodTemplate getTemplate() {
    if (templateBuilder_ == null) {
      return template_ == null ? com.brinoto.jiemopush.proto.AbsChatMsg$MoodTemplate.getDefaultInstance() : template_;
    } else {
      return templateBuilder_.getMessage();
    }
  }
  public AbsChatMsg$Mood$Builder setTemplate(com.brinoto.jiemopush.proto.AbsChatMsg$MoodTemplate value) {
    if (templateBuilder_ == null) {
      if (value == null) {
        throw new NullPointerException();
      }
      template_ = value;
      onChanged();
    } else {
      templateBuilder_.setMessage(value);
    }

    return this;
  }
  /**
   * The given builder is built immediately, so later changes to it do not reach this Mood.
   */
  public AbsChatMsg$Mood$Builder setTemplate(
      com.brinoto.jiemopush.proto.AbsChatMsg$MoodTemplate$Builder builderForValue) {
    if (templateBuilder_ == null) {
      template_ = builderForValue.build();
      onChanged();
    } else {
      templateBuilder_.setMessage(builderForValue.build());
    }

    return this;
  }
  /**
   * With no template yet, value is stored as it is. When a template is already present, the
   * non-default fields of value are merged over a copy of it, and the result replaces the stored
   * template.
   */
  public AbsChatMsg$Mood$Builder mergeTemplate(com.brinoto.jiemopush.proto.AbsChatMsg$MoodTemplate value) {
    if (templateBuilder_ == null) {
      if (template_ != null) {
        template_ =
          com.brinoto.jiemopush.proto.AbsChatMsg$MoodTemplate.newBuilder(template_).mergeFrom(value).buildPartial();
      } else {
        template_ = value;
      }
      onChanged();
    } else {
      templateBuilder_.mergeFrom(value);
    }

    return this;
  }
  public AbsChatMsg$Mood$Builder clearTemplate() {
    if (templateBuilder_ == null) {
      template_ = null;
      onChanged();
    } else {
      template_ = null;
      templateBuilder_ = null;
    }

    return this;
  }
  /**
   * Switches the template into nested-builder mode. The builder returned stays linked, so changes
   * made through it appear in getTemplate and in the next build; onChanged is called before it is
   * handed out.
   */
  public com.brinoto.jiemopush.proto.AbsChatMsg$MoodTemplate$Builder getTemplateBuilder() {
    
    onChanged();
    return getTemplateFieldBuilder().getBuilder();
  }
  /**
   * Returns the live nested builder when one exists, which avoids building a message. Otherwise it
   * returns the stored message, or the default one.
   */
  public com.brinoto.jiemopush.proto.AbsChatMsg$MoodTemplateOrBuilder getTemplateOrBuilder() {
    if (templateBuilder_ != null) {
      return templateBuilder_.getMessageOrBuilder();
    } else {
      return template_ == null ?
          com.brinoto.jiemopush.proto.AbsChatMsg$MoodTemplate.getDefaultInstance() : template_;
    }
  }
  /**
   * Lazily creates the nested field builder, moving the current template into it.
   */
  private SingleFieldBuilder<
      com.brinoto.jiemopush.proto.AbsChatMsg$MoodTemplate, com.brinoto.jiemopush.proto.AbsChatMsg$MoodTemplate$Builder, com.brinoto.jiemopush.proto.AbsChatMsg$MoodTemplateOrBuilder> 
      getTemplateFieldBuilder() {
    // Seeds the nested builder with getTemplate(), which is the default instance when no template
    // was set, and passes this builder's clean state along with the parent for children.
    if (templateBuilder_ == null) {
      templateBuilder_ = new SingleFieldBuilder<
          com.brinoto.jiemopush.proto.AbsChatMsg$MoodTemplate, com.brinoto.jiemopush.proto.AbsChatMsg$MoodTemplate$Builder, com.brinoto.jiemopush.proto.AbsChatMsg$MoodTemplateOrBuilder>(
              getTemplate(),
              getParentForChildren(),
              isClean());
      template_ = null;
    }
    return templateBuilder_;
  }

  private Object content_ = "";
  public String getContent() {
    java.lang.Object ref = content_;
    if (!(ref instanceof String)) {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        content_ = s;
      }
      return s;
    } else {
      return (String) ref;
    }
  }
  public ByteString
      getContentBytes() {
    java.lang.Object ref = content_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      content_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }
  public AbsChatMsg$Mood$Builder setContent(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    content_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$Mood$Builder clearContent() {
    
    content_ = com.brinoto.jiemopush.proto.AbsChatMsg$Mood.getDefaultInstance().getContent();
    onChanged();
    return this;
  }
  public AbsChatMsg$Mood$Builder setContentBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
    
    content_ = value;
    onChanged();
    return this;
  }

  /**
   * Defaults to 0L, which mergeFrom treats as unset and never copies.
   */
  private long createTime_ ;
  public long getCreateTime() {
    return createTime_;
  }
  public AbsChatMsg$Mood$Builder setCreateTime(long value) {
    
    createTime_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$Mood$Builder clearCreateTime() {
    
    createTime_ = 0L;
    onChanged();
    return this;
  }

  /**
   * Zero is the default, and mergeFrom never copies a zero count.
   */
  private int favCount_ ;
  public int getFavCount() {
    return favCount_;
  }
  public AbsChatMsg$Mood$Builder setFavCount(int value) {
    
    favCount_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$Mood$Builder clearFavCount() {
    
    favCount_ = 0;
    onChanged();
    return this;
  }
  public final AbsChatMsg$Mood$Builder setUnknownFields(
      final UnknownFieldSet unknownFields) {
    return this;
  }

  public final AbsChatMsg$Mood$Builder mergeUnknownFields(
      final UnknownFieldSet unknownFields) {
    return this;
  }
}
