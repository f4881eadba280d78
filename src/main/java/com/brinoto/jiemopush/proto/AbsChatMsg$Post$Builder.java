/*
 * Accumulates the fields of a Post message (a mood template, a creation time, a user, an id, a
 * type, text content, a list of images and a from-avatar flag) and copies them into a new Post on
 * build or buildPartial. Each nested message field lives either as a plain value or, once a nested
 * builder is asked for, inside a SingleFieldBuilder or RepeatedFieldBuilder, and every accessor
 * first checks which of the two forms is live. The images list is copy-on-write: bit 0x40 of
 * bitField0_ records whether images_ is a private mutable ArrayList owned by this builder. Merging
 * from another Post copies only non-default values, and the stream path merges whatever part of a
 * message was parsed.
 */
package com.brinoto.jiemopush.proto;

import com.google.protobuf.AbstractMessageLite$Builder;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors$Descriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage$Builder;
import com.google.protobuf.GeneratedMessage$BuilderParent;
import com.google.protobuf.GeneratedMessage$FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

  /**
   * Protobuf type {@code Post}
   */
  public final class AbsChatMsg$Post$Builder extends
      GeneratedMessage$Builder<AbsChatMsg$Post$Builder> implements
      AbsChatMsg$PostOrBuilder {
    public static final Descriptors$Descriptor
        getDescriptor() {
      return AbsChatMsg.internal_static_Post_descriptor;
    }

    /**
     * Ties reflective field access to Post and this builder class; ensureFieldAccessorsInitialized
     * prepares the shared table on its first call.
     */
    protected GeneratedMessage$FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AbsChatMsg.internal_static_Post_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              AbsChatMsg$Post.class, AbsChatMsg$Post$Builder.class);
    }

    AbsChatMsg$Post$Builder() {
      maybeForceBuilderInitialization();
    }

    /**
     * Builder nested under a parent builder; the parent is passed up so that later onChanged calls
     * can reach it.
     */
    private AbsChatMsg$Post$Builder(
        GeneratedMessage$BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * When alwaysUseFieldBuilders is set, only the images field is switched to builder mode up
     * front; the mood template and user builders are still created lazily on first request.
     */
    private void maybeForceBuilderInitialization() {
      if (AbsChatMsg$Post.alwaysUseFieldBuilders) {
        getImagesFieldBuilder();
      }
    }
    /**
     * Resets every field to its default. The mood template and user builders are discarded rather
     * than cleared, so a nested builder handed out earlier no longer feeds this builder. The
     * images builder, if one exists, is cleared in place and kept.
     */
    public AbsChatMsg$Post$Builder clear() {
      super.clear();
      if (moodTemplateBuilder_ == null) {
        moodTemplate_ = null;
      } else {
        moodTemplate_ = null;
        moodTemplateBuilder_ = null;
      }
      createTime_= 0L;

      if (userBuilder_ == null) {
        user_ = null;
      } else {
        user_ = null;
        userBuilder_ = null;
      }
      id_ = "";

      type_ = 0;

      content_ = "";

      if (imagesBuilder_ == null) {
        images_ = Collections.emptyList();
        // Clearing bit 0x40 marks images_ as the shared empty list, so the next mutation copies it
        // into a fresh ArrayList.
        bitField0_ = (bitField0_ & ~0x00000040);
      } else {
        imagesBuilder_.clear();
      }
      fromAvatar_ = false;

      return this;
    }

    public Descriptors$Descriptor
        getDescriptorForType() {
      return AbsChatMsg.internal_static_Post_descriptor;
    }

    public AbsChatMsg$Post getDefaultInstanceForType() {
      return AbsChatMsg$Post.getDefaultInstance();
    }

    /**
     * Same as buildPartial, but the built Post's isInitialized check must pass before the result
     * is returned.
     */
    public AbsChatMsg$Post build() {
      AbsChatMsg$Post result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Copies each field into a new Post, taking nested values from their field builders when those
     * exist. to_bitField0_ is never set, so the result always carries a zero bitField0_; message
     * presence in the result depends only on whether moodTemplate_ and user_ are non-null.
     */
    public AbsChatMsg$Post buildPartial() {
      AbsChatMsg$Post result = new AbsChatMsg$Post(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (moodTemplateBuilder_ == null) {
        result.moodTemplate_ = moodTemplate_;
      } else {
        result.moodTemplate_ = moodTemplateBuilder_.build();
      }
      result.createTime_ = createTime_;
      if (userBuilder_ == null) {
        result.user_ = user_;
      } else {
        result.user_ = userBuilder_.build();
      }
      result.id_ = id_;
      result.type_ = type_;
      result.content_ = content_;
      if (imagesBuilder_ == null) {
        // When the builder owns a mutable copy, it is wrapped as unmodifiable and the bit is
        // cleared, so the Post and the builder share one list. For example, add two images and
        // build: the Post sees 2. A later addImages copies them into a new ArrayList of 3, and the
        // built Post still sees 2.
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          images_ = java.util.Collections.unmodifiableList(images_);
          bitField0_ = (bitField0_ & ~0x00000040);
        }
        result.images_ = images_;
      } else {
        result.images_ = imagesBuilder_.build();
      }
      result.fromAvatar_ = fromAvatar_;
      result.bitField0_ = to_bitField0_;
      onBuilt();
      return result;
    }

    /**
     * A Post takes the field-by-field merge below; any other message type goes to the superclass
     * merge.
     */
    public AbsChatMsg$Post$Builder mergeFrom(Message other) {
      if (other instanceof AbsChatMsg$Post) {
        return mergeFrom((AbsChatMsg$Post)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Scalars and strings overwrite only when the other value is non-default (non-zero, non-empty,
     * true), so a merge never resets a field to its default. For example, if this builder has type
     * 3 and other has type 0, type stays 3. Nested messages merge recursively, and images are
     * appended.
     */
    public AbsChatMsg$Post$Builder mergeFrom(AbsChatMsg$Post other) {
      // The default instance holds only defaults, so the merge returns at once without calling
      // onChanged.
      if (other == AbsChatMsg$Post.getDefaultInstance()) return this;
      if (other.hasMoodTemplate()) {
        mergeMoodTemplate(other.getMoodTemplate());
      }
      if (other.getCreateTime() != 0L) {
        setCreateTime(other.getCreateTime());
      }
      if (other.hasUser()) {
        mergeUser(other.getUser());
      }
      if (!other.getId().isEmpty()) {
        // Copies the raw field, which may hold a String or a ByteString, so no UTF-8 conversion is
        // done here.
        id_ = other.id_;
        onChanged();
      }
      if (other.getType() != 0) {
        setType(other.getType());
      }
      if (!other.getContent().isEmpty()) {
        content_ = other.content_;
        onChanged();
      }
      if (imagesBuilder_ == null) {
        if (!other.images_.isEmpty()) {
          // An empty local list simply adopts other's list. The cleared bit marks it as shared, so
          // any later edit copies it first and leaves other untouched.
          if (images_.isEmpty()) {
            images_ = other.images_;
            bitField0_ = (bitField0_ & ~0x00000040);
          } else {
            ensureImagesIsMutable();
            images_.addAll(other.images_);
          }
          onChanged();
        }
      } else {
        if (!other.images_.isEmpty()) {
          // An empty images builder is disposed and replaced by other's list in plain form. A
          // builder is recreated only when alwaysUseFieldBuilders is set; otherwise the field goes
          // back to list mode.
          if (imagesBuilder_.isEmpty()) {
            imagesBuilder_.dispose();
            imagesBuilder_ = null;
            images_ = other.images_;
            bitField0_ = (bitField0_ & ~0x00000040);
            imagesBuilder_ = 
              AbsChatMsg$Post.alwaysUseFieldBuilders ?
                 getImagesFieldBuilder() : null;
          } else {
            imagesBuilder_.addAllMessages(other.images_);
          }
        }
      }
      // Only true is copied, because false is the default and must not overwrite a true already
      // set here.
      if (other.getFromAvatar()) {
        setFromAvatar(other.getFromAvatar());
      }
      onChanged();
      return this;
    }

    /**
     * Post has no required fields, so a builder is always complete.
     */
    public final boolean isInitialized() {
      return true;
    }

    /**
     * On success the whole parsed message is merged into this builder. If the read throws an
     * IOException that is not an InvalidProtocolBufferException, parsedMessage is still null and
     * nothing is merged.
     */
    public AbsChatMsg$Post$Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      AbsChatMsg$Post parsedMessage = null;
      try {
        parsedMessage = AbsChatMsg$Post.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // keep whatever was parsed before the failure
        parsedMessage = (AbsChatMsg$Post) e.getUnfinishedMessage();
        throw e;
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Only bit 0x40 is used in this builder: it is set while images_ is a mutable ArrayList owned
     * by this builder.
     */
    private int bitField0_;

    /**
     * At most one of moodTemplate_ and moodTemplateBuilder_ holds the value, because creating the
     * builder nulls moodTemplate_.
     */
    private AbsChatMsg$MoodTemplate moodTemplate_ = null;
    private SingleFieldBuilder<
        AbsChatMsg$MoodTemplate, AbsChatMsg$MoodTemplate$Builder, AbsChatMsg$MoodTemplateOrBuilder> moodTemplateBuilder_;
    /**
     * The field is present whenever a builder exists or a value was set, even if that value equals
     * the default instance.
     */
    public boolean hasMoodTemplate() {
      return moodTemplateBuilder_ != null || moodTemplate_ != null;
    }
    public AbsChatMsg$MoodTemplate getMoodTemplate() {
      if (moodTemplateBuilder_ == null) {
        return moodTemplate_ == null ? AbsChatMsg$MoodTemplate.getDefaultInstance() : moodTemplate_;
      } else {
        return moodTemplateBuilder_.getMessage();
      }
    }
    /**
     * Null is rejected with an explicit check only in plain mode; in builder mode the value goes
     * straight to the SingleFieldBuilder.
     */
    public AbsChatMsg$Post$Builder setMoodTemplate(AbsChatMsg$MoodTemplate value) {
      if (moodTemplateBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        moodTemplate_ = value;
        onChanged();
      } else {
        moodTemplateBuilder_.setMessage(value);
      }

      return this;
    }
    public AbsChatMsg$Post$Builder setMoodTemplate(
        AbsChatMsg$MoodTemplate$Builder builderForValue) {
      if (moodTemplateBuilder_ == null) {
        moodTemplate_ = builderForValue.build();
        onChanged();
      } else {
        moodTemplateBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * If a value is already held, the new one is merged into a copy of it via a fresh MoodTemplate
     * builder and buildPartial; otherwise the given value is adopted as is.
     */
    public AbsChatMsg$Post$Builder mergeMoodTemplate(AbsChatMsg$MoodTemplate value) {
      if (moodTemplateBuilder_ == null) {
        if (moodTemplate_ != null) {
          moodTemplate_ =
            AbsChatMsg$MoodTemplate.newBuilder(moodTemplate_).mergeFrom(value).buildPartial();
        } else {
          moodTemplate_ = value;
        }
        onChanged();
      } else {
        moodTemplateBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * In builder mode the field builder is dropped, so a builder obtained earlier from
     * getMoodTemplateBuilder stops affecting this Post.
     */
    public AbsChatMsg$Post$Builder clearMoodTemplate() {
      if (moodTemplateBuilder_ == null) {
        moodTemplate_ = null;
        onChanged();
      } else {
        moodTemplate_ = null;
        moodTemplateBuilder_ = null;
      }

      return this;
    }
    /**
     * Switches the field to builder mode, which lasts until the field is cleared. onChanged marks
     * this builder as modified, since the returned builder may now be edited at any time.
     */
    public AbsChatMsg$MoodTemplate$Builder getMoodTemplateBuilder() {
      
      onChanged();
      return getMoodTemplateFieldBuilder().getBuilder();
    }
    public AbsChatMsg$MoodTemplateOrBuilder getMoodTemplateOrBuilder() {
      if (moodTemplateBuilder_ != null) {
        return moodTemplateBuilder_.getMessageOrBuilder();
      } else {
        return moodTemplate_ == null ?
            AbsChatMsg$MoodTemplate.getDefaultInstance() : moodTemplate_;
      }
    }
    /**
     * Lazily creates the field builder, seeded with the current value (or the default), this
     * builder as parent, and the current clean state. moodTemplate_ is then nulled so the builder
     * is the only holder.
     */
    private SingleFieldBuilder<
        AbsChatMsg$MoodTemplate, AbsChatMsg$MoodTemplate$Builder, AbsChatMsg$MoodTemplateOrBuilder> 
        getMoodTemplateFieldBuilder() {
      if (moodTemplateBuilder_ == null) {
        moodTemplateBuilder_ = new SingleFieldBuilder<
            AbsChatMsg$MoodTemplate, AbsChatMsg$MoodTemplate$Builder, AbsChatMsg$MoodTemplateOrBuilder>(
                getMoodTemplate(),
                getParentForChildren(),
                isClean());
        moodTemplate_ = null;
      }
      return moodTemplateBuilder_;
    }

    /**
     * A plain scalar with no presence bit: 0 and never-set cannot be told apart.
     */
    private long createTime_ ;
    public long getCreateTime() {
      return createTime_;
    }
    public AbsChatMsg$Post$Builder setCreateTime(long value) {
      
      createTime_ = value;
      onChanged();
      return this;
    }
    public AbsChatMsg$Post$Builder clearCreateTime() {
      
      createTime_ = 0L;
      onChanged();
      return this;
    }

    /**
     * Uses the same dual plain-or-builder scheme as the mood template, with the same rule that
     * only one holder is non-null.
     */
    private AbsChatMsg$UserInfo user_ = null;
    private SingleFieldBuilder<
        AbsChatMsg$UserInfo, AbsChatMsg$UserInfo$Builder, AbsChatMsg$UserInfoOrBuilder> userBuilder_;
    public boolean hasUser() {
      return userBuilder_ != null || user_ != null;
    }
    public AbsChatMsg$UserInfo getUser() {
      if (userBuilder_ == null) {
        return user_ == null ? AbsChatMsg$UserInfo.getDefaultInstance() : user_;
      } else {
        return userBuilder_.getMessage();
      }
    }
    public AbsChatMsg$Post$Builder setUser(AbsChatMsg$UserInfo value) {
      if (userBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        user_ = value;
        onChanged();
      } else {
        userBuilder_.setMessage(value);
      }

      return this;
    }
    public AbsChatMsg$Post$Builder setUser(
        AbsChatMsg$UserInfo$Builder builderForValue) {
      if (userBuilder_ == null) {
        user_ = builderForValue.build();
        onChanged();
      } else {
        userBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * Merges into a copy of any existing user; otherwise the given value is adopted unchanged.
     */
    public AbsChatMsg$Post$Builder mergeUser(AbsChatMsg$UserInfo value) {
      if (userBuilder_ == null) {
        if (user_ != null) {
          user_ =
            AbsChatMsg$UserInfo.newBuilder(user_).mergeFrom(value).buildPartial();
        } else {
          user_ = value;
        }
        onChanged();
      } else {
        userBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * In builder mode the user builder is discarded rather than cleared, so builders handed out
     * earlier are detached.
     */
    public AbsChatMsg$Post$Builder clearUser() {
      if (userBuilder_ == null) {
        user_ = null;
        onChanged();
      } else {
        user_ = null;
        userBuilder_ = null;
      }

      return this;
    }
    public AbsChatMsg$UserInfo$Builder getUserBuilder() {
      
      onChanged();
      return getUserFieldBuilder().getBuilder();
    }
    public AbsChatMsg$UserInfoOrBuilder getUserOrBuilder() {
      if (userBuilder_ != null) {
        return userBuilder_.getMessageOrBuilder();
      } else {
        return user_ == null ?
            AbsChatMsg$UserInfo.getDefaultInstance() : user_;
      }
    }
    /**
     * Seeds the builder from getUser(), so an unset field starts from the default instance, then
     * nulls user_.
     */
    private SingleFieldBuilder<
        AbsChatMsg$UserInfo, AbsChatMsg$UserInfo$Builder, AbsChatMsg$UserInfoOrBuilder> 
        getUserFieldBuilder() {
      if (userBuilder_ == null) {
        userBuilder_ = new SingleFieldBuilder<
            AbsChatMsg$UserInfo, AbsChatMsg$UserInfo$Builder, AbsChatMsg$UserInfoOrBuilder>(
                getUser(),
                getParentForChildren(),
                isClean());
        user_ = null;
      }
      return userBuilder_;
    }

    /**
     * Holds either a String or a ByteString, and each getter converts lazily and caches the form
     * it produced.
     */
    private Object id_ = "";
    /**
     * The decoded String is cached only when the bytes are valid UTF-8. Invalid bytes stay as a
     * ByteString, so getIdBytes still returns them unchanged, and each call decodes them again.
     */
    public String getId() {
      Object ref = id_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          id_ = s;
        }
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * Encodes and caches a ByteString in place of the String; a later getId then decodes it back.
     */
    public ByteString
        getIdBytes() {
      Object ref = id_;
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
    public AbsChatMsg$Post$Builder setId(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      id_ = value;
      onChanged();
      return this;
    }
    /**
     * Resets to the id of the default instance rather than a literal.
     */
    public AbsChatMsg$Post$Builder clearId() {
      
      id_ = AbsChatMsg$Post.getDefaultInstance().getId();
      onChanged();
      return this;
    }
    /**
     * Stores the bytes as given; no UTF-8 check is done here.
     */
    public AbsChatMsg$Post$Builder setIdBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      id_ = value;
      onChanged();
      return this;
    }

    private int type_ ;
    public int getType() {
      return type_;
    }
    public AbsChatMsg$Post$Builder setType(int value) {
      
      type_ = value;
      onChanged();
      return this;
    }
    public AbsChatMsg$Post$Builder clearType() {
      
      type_ = 0;
      onChanged();
      return this;
    }

    /**
     * Follows the same String-or-ByteString caching as id_.
     */
    private Object content_ = "";
    /**
     * The String is cached only for valid UTF-8, keeping undecodable bytes intact for
     * getContentBytes.
     */
    public String getContent() {
      Object ref = content_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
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
      Object ref = content_;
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
    public AbsChatMsg$Post$Builder setContent(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      content_ = value;
      onChanged();
      return this;
    }
    public AbsChatMsg$Post$Builder clearContent() {
      
      content_ = AbsChatMsg$Post.getDefaultInstance().getContent();
      onChanged();
      return this;
    }
    public AbsChatMsg$Post$Builder setContentBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      content_ = value;
      onChanged();
      return this;
    }

    /**
     * Starts as the shared immutable empty list with bit 0x40 clear, so nothing is allocated until
     * the first edit.
     */
    private List<AbsChatMsg$ImageInfo> images_ =
      java.util.Collections.emptyList();
    /**
     * Copy-on-write: the first mutation copies the current list into a new ArrayList and sets the
     * bit, and later mutations edit that copy in place. For example, after adopting a merged
     * Post's 2 images, addImages copies them and appends a third; the other Post still has 2.
     */
    private void ensureImagesIsMutable() {
      if (!((bitField0_ & 0x00000040) == 0x00000040)) {
        images_ = new ArrayList<AbsChatMsg$ImageInfo>(images_);
        bitField0_ |= 0x00000040;
       }
    }

    /**
     * Once created, this builder takes over: images_ is nulled and every list accessor routes
     * through it.
     */
    private RepeatedFieldBuilder<
        AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder> imagesBuilder_;

    /**
     * Returns an unmodifiable view, so callers cannot change the list without going through
     * ensureImagesIsMutable.
     */
    public List<AbsChatMsg$ImageInfo> getImagesList() {
      if (imagesBuilder_ == null) {
        return java.util.Collections.unmodifiableList(images_);
      } else {
        return imagesBuilder_.getMessageList();
      }
    }
    public int getImagesCount() {
      if (imagesBuilder_ == null) {
        return images_.size();
      } else {
        return imagesBuilder_.getCount();
      }
    }
    /**
     * An index outside 0..count-1 throws from the underlying list or builder.
     */
    public AbsChatMsg$ImageInfo getImages(int index) {
      if (imagesBuilder_ == null) {
        return images_.get(index);
      } else {
        return imagesBuilder_.getMessage(index);
      }
    }
    public AbsChatMsg$Post$Builder setImages(
        int index, AbsChatMsg$ImageInfo value) {
      if (imagesBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureImagesIsMutable();
        images_.set(index, value);
        onChanged();
      } else {
        imagesBuilder_.setMessage(index, value);
      }
      return this;
    }
    public AbsChatMsg$Post$Builder setImages(
        int index, AbsChatMsg$ImageInfo$Builder builderForValue) {
      if (imagesBuilder_ == null) {
        ensureImagesIsMutable();
        images_.set(index, builderForValue.build());
        onChanged();
      } else {
        imagesBuilder_.setMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * Null is rejected explicitly in list mode; in builder mode the value goes straight to the
     * RepeatedFieldBuilder.
     */
    public AbsChatMsg$Post$Builder addImages(AbsChatMsg$ImageInfo value) {
      if (imagesBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureImagesIsMutable();
        images_.add(value);
        onChanged();
      } else {
        imagesBuilder_.addMessage(value);
      }
      return this;
    }
    public AbsChatMsg$Post$Builder addImages(
        int index, AbsChatMsg$ImageInfo value) {
      if (imagesBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureImagesIsMutable();
        images_.add(index, value);
        onChanged();
      } else {
        imagesBuilder_.addMessage(index, value);
      }
      return this;
    }
    public AbsChatMsg$Post$Builder addImages(
        AbsChatMsg$ImageInfo$Builder builderForValue) {
      if (imagesBuilder_ == null) {
        ensureImagesIsMutable();
        images_.add(builderForValue.build());
        onChanged();
      } else {
        imagesBuilder_.addMessage(builderForValue.build());
      }
      return this;
    }
    public AbsChatMsg$Post$Builder addImages(
        int index, AbsChatMsg$ImageInfo$Builder builderForValue) {
      if (imagesBuilder_ == null) {
        ensureImagesIsMutable();
        images_.add(index, builderForValue.build());
        onChanged();
      } else {
        imagesBuilder_.addMessage(index, builderForValue.build());
      }
      return this;
    }
    /**
     * Copies values into the owned mutable list using the library helper
     * AbstractMessageLite$Builder.addAll.
     */
    public AbsChatMsg$Post$Builder addAllImages(
        Iterable<? extends AbsChatMsg$ImageInfo> values) {
      if (imagesBuilder_ == null) {
        ensureImagesIsMutable();
        AbstractMessageLite$Builder.addAll(
            values, images_);
        onChanged();
      } else {
        imagesBuilder_.addAllMessages(values);
      }
      return this;
    }
    /**
     * In list mode the field goes back to the shared empty list with the bit cleared; in builder
     * mode the builder is cleared but kept.
     */
    public AbsChatMsg$Post$Builder clearImages() {
      if (imagesBuilder_ == null) {
        images_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000040);
        onChanged();
      } else {
        imagesBuilder_.clear();
      }
      return this;
    }
    public AbsChatMsg$Post$Builder removeImages(int index) {
      if (imagesBuilder_ == null) {
        ensureImagesIsMutable();
        images_.remove(index);
        onChanged();
      } else {
        imagesBuilder_.remove(index);
      }
      return this;
    }
    /**
     * Forces builder mode for the whole images field, not just the one element.
     */
    public AbsChatMsg$ImageInfo$Builder getImagesBuilder(
        int index) {
      return getImagesFieldBuilder().getBuilder(index);
    }
    public AbsChatMsg$ImageInfoOrBuilder getImagesOrBuilder(
        int index) {
      if (imagesBuilder_ == null) {
        return images_.get(index);  } else {
        return imagesBuilder_.getMessageOrBuilder(index);
      }
    }
    public List<? extends AbsChatMsg$ImageInfoOrBuilder> 
         getImagesOrBuilderList() {
      if (imagesBuilder_ != null) {
        return imagesBuilder_.getMessageOrBuilderList();
      } else {
        return java.util.Collections.unmodifiableList(images_);
      }
    }
    /**
     * Appends a default image and returns its builder, so edits made through it land in this list.
     */
    public AbsChatMsg$ImageInfo$Builder addImagesBuilder() {
      return getImagesFieldBuilder().addBuilder(
          AbsChatMsg$ImageInfo.getDefaultInstance());
    }
    public AbsChatMsg$ImageInfo$Builder addImagesBuilder(
        int index) {
      return getImagesFieldBuilder().addBuilder(
          index, AbsChatMsg$ImageInfo.getDefaultInstance());
    }
    public List<AbsChatMsg$ImageInfo$Builder> 
         getImagesBuilderList() {
      return getImagesFieldBuilder().getBuilderList();
    }
    /**
     * The RepeatedFieldBuilder receives images_ together with bit 0x40, which tells it whether
     * this builder owns the list. images_ is then nulled, leaving the RepeatedFieldBuilder as the
     * only holder.
     */
    private RepeatedFieldBuilder<
        AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder> 
        getImagesFieldBuilder() {
      if (imagesBuilder_ == null) {
        imagesBuilder_ = new RepeatedFieldBuilder<
            AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder>(
                images_,
                ((bitField0_ & 0x00000040) == 0x00000040),
                getParentForChildren(),
                isClean());
        images_ = null;
      }
      return imagesBuilder_;
    }

    /**
     * A plain boolean defaulting to false; merges copy it only when it is true.
     */
    private boolean fromAvatar_ ;
    public boolean getFromAvatar() {
      return fromAvatar_;
    }
    public AbsChatMsg$Post$Builder setFromAvatar(boolean value) {
      
      fromAvatar_ = value;
      onChanged();
      return this;
    }
    public AbsChatMsg$Post$Builder clearFromAvatar() {
      
      fromAvatar_ = false;
      onChanged();
      return this;
    }
    public final AbsChatMsg$Post$Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }

    public final AbsChatMsg$Post$Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }
  }
