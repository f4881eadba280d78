/*
 * Assembles AbsChatMsg$UserInfo messages field by field through setters that each return this
 * builder, so calls can be chained. Numbers and flags sit in plain fields. Text fields sit in
 * Object slots that hold either a String or a UTF-8 ByteString and convert on demand. The five
 * nested message fields are held as a plain value until a nested builder is requested; from then
 * on a SingleFieldBuilder owns the value. buildPartial copies every slot into a new message and
 * build adds the initialization check, while the mergeFrom overloads overlay another message or
 * parsed bytes; each mutation calls onChanged so a parent builder learns of it.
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

  /**
   * Implementing the OrBuilder interface lets code read fields through the same getters whether it
   * holds this builder or a built message, and every setter, clearer and merger returns this same
   * instance.
   */
  public final class AbsChatMsg$UserInfo$Builder extends
      GeneratedMessage$Builder<AbsChatMsg$UserInfo$Builder> implements AbsChatMsg$UserInfoOrBuilder {
    /**
     * Returns the schema descriptor held by AbsChatMsg, the same object getDescriptorForType
     * returns, so static and instance lookups agree.
     */
    public static final Descriptors$Descriptor
        getDescriptor() {
      return AbsChatMsg.internal_static_UserInfo_descriptor;
    }

    /**
     * ensureFieldAccessorsInitialized binds the message and builder classes to the descriptor on
     * first use; the reflective get, set and merge paths inherited from GeneratedMessage$Builder
     * rely on that table to find the methods in this class.
     */
    protected GeneratedMessage$FieldAccessorTable
        internalGetFieldAccessorTable() {
      return AbsChatMsg.internal_static_UserInfo_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              AbsChatMsg$UserInfo.class, AbsChatMsg$UserInfo$Builder.class);
    }

    /**
     * A builder made here has no parent, so onChanged has no one to notify.
     */
    AbsChatMsg$UserInfo$Builder() {
      maybeForceBuilderInitialization();
    }

    /**
     * Used when this builder is nested inside another; the parent passed to super is the one
     * onChanged notifies when a field here changes.
     */
    private AbsChatMsg$UserInfo$Builder(
        GeneratedMessage$BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (AbsChatMsg$UserInfo.alwaysUseFieldBuilders) {
      }
    }
    /**
     * Resets every field to its zero value, its empty string or unset, and returns this builder so
     * calls can chain, for example clear().setName(...).
     */
    public AbsChatMsg$UserInfo$Builder clear() {
      super.clear();
      gender_ = 0;

      name_ = "";

      birth_ = 0L;

      // Both branches leave the field unset; dropping schoolBuilder_ also detaches any nested
      // builder handed out earlier by getSchoolBuilder, so later edits through that object no
      // longer reach this builder.
      if (schoolBuilder_ == null) {
        school_ = null;
      } else {
        school_ = null;
        schoolBuilder_ = null;
      }
      if (academyBuilder_ == null) {
        academy_ = null;
      } else {
        academy_ = null;
        academyBuilder_ = null;
      }
      if (seniorSchoolBuilder_ == null) {
        seniorSchool_ = null;
      } else {
        seniorSchool_ = null;
        seniorSchoolBuilder_ = null;
      }
      if (avatarBuilder_ == null) {
        avatar_ = null;
      } else {
        avatar_ = null;
        avatarBuilder_ = null;
      }
      // Numbers go back to 0, flags to false and text to the empty string, which are exactly the
      // values the typed mergeFrom treats as absent.
      year_ = 0;

      signature_ = "";

      id_ = "";

      title_ = "";

      identification_ = "";

      offical_ = false;

      nameState_ = 0;

      avatarState_ = 0;

      start_ = false;

      club_ = "";

      if (homeTownBuilder_ == null) {
        homeTown_ = null;
      } else {
        homeTown_ = null;
        homeTownBuilder_ = null;
      }
      friend_ = false;

      return this;
    }

    public Descriptors$Descriptor
        getDescriptorForType() {
      return AbsChatMsg.internal_static_UserInfo_descriptor;
    }

    /**
     * Returns the shared immutable default message, which mergeFrom recognises by identity and
     * skips.
     */
    public AbsChatMsg$UserInfo getDefaultInstanceForType() {
      return AbsChatMsg$UserInfo.getDefaultInstance();
    }

    /**
     * buildPartial never checks initialization, so build is the path that throws when the new
     * message reports itself uninitialized.
     */
    public AbsChatMsg$UserInfo build() {
      AbsChatMsg$UserInfo result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    public AbsChatMsg$UserInfo buildPartial() {
      // The fields are copied into the new message one by one after construction, so it holds this
      // builder's values as they stand at this moment.
      AbsChatMsg$UserInfo result = new AbsChatMsg$UserInfo(this);
      result.gender_ = gender_;
      // Text slots are copied in whatever form they hold, so a ByteString not yet decoded stays a
      // ByteString inside the message.
      result.name_ = name_;
      result.birth_ = birth_;
      // In builder mode the nested builder is built now, so the result captures its current state;
      // edits made through it afterwards do not change this result.
      if (schoolBuilder_ == null) {
        result.school_ = school_;
      } else {
        result.school_ = schoolBuilder_.build();
      }
      if (academyBuilder_ == null) {
        result.academy_ = academy_;
      } else {
        result.academy_ = academyBuilder_.build();
      }
      if (seniorSchoolBuilder_ == null) {
        result.seniorSchool_ = seniorSchool_;
      } else {
        result.seniorSchool_ = seniorSchoolBuilder_.build();
      }
      if (avatarBuilder_ == null) {
        result.avatar_ = avatar_;
      } else {
        result.avatar_ = avatarBuilder_.build();
      }
      result.year_ = year_;
      result.signature_ = signature_;
      result.id_ = id_;
      result.title_ = title_;
      result.identification_ = identification_;
      result.offical_ = offical_;
      result.nameState_ = nameState_;
      result.avatarState_ = avatarState_;
      result.start_ = start_;
      result.club_ = club_;
      if (homeTownBuilder_ == null) {
        result.homeTown_ = homeTown_;
      } else {
        result.homeTown_ = homeTownBuilder_.build();
      }
      result.friend_ = friend_;
      // onBuilt marks this builder clean again, so the next onChanged will once more notify a
      // parent builder.
      onBuilt();
      return result;
    }

    /**
     * A UserInfo goes to the typed overload below; any other message type falls back to the base
     * class merge, which works field by field through the descriptor.
     */
    public AbsChatMsg$UserInfo$Builder mergeFrom(Message other) {
      if (other instanceof AbsChatMsg$UserInfo) {
        return mergeFrom((AbsChatMsg$UserInfo)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public AbsChatMsg$UserInfo$Builder mergeFrom(AbsChatMsg$UserInfo other) {
      // Merging the default instance cannot change anything, so it returns early without even
      // calling onChanged.
      if (other == AbsChatMsg$UserInfo.getDefaultInstance()) return this;
      // Numbers are copied only when nonzero. For example, if this builder has gender 2, merging a
      // message with gender 0 keeps 2 and merging one with gender 5 gives 5, so a merge never
      // resets a field to its default; use the clear methods for that.
      if (other.getGender() != 0) {
        setGender(other.getGender());
      }
      if (!other.getName().isEmpty()) {
        // Copies the other message's raw slot instead of the decoded string, so undecoded bytes
        // stay undecoded; only the isEmpty check above goes through getName.
        name_ = other.name_;
        onChanged();
      }
      if (other.getBirth() != 0L) {
        setBirth(other.getBirth());
      }
      // Nested messages present in the other message are merged rather than replaced, so subfields
      // set here and missing there survive.
      if (other.hasSchool()) {
        mergeSchool(other.getSchool());
      }
      if (other.hasAcademy()) {
        mergeAcademy(other.getAcademy());
      }
      if (other.hasSeniorSchool()) {
        mergeSeniorSchool(other.getSeniorSchool());
      }
      if (other.hasAvatar()) {
        mergeAvatar(other.getAvatar());
      }
      if (other.getYear() != 0) {
        setYear(other.getYear());
      }
      if (!other.getSignature().isEmpty()) {
        signature_ = other.signature_;
        onChanged();
      }
      if (!other.getId().isEmpty()) {
        id_ = other.id_;
        onChanged();
      }
      if (!other.getTitle().isEmpty()) {
        title_ = other.title_;
        onChanged();
      }
      if (!other.getIdentification().isEmpty()) {
        identification_ = other.identification_;
        onChanged();
      }
      // Flags carry over only when true; a true flag here stays true even when the other message
      // has false.
      if (other.getOffical() != false) {
        setOffical(other.getOffical());
      }
      if (other.getNameState() != 0) {
        setNameState(other.getNameState());
      }
      if (other.getAvatarState() != 0) {
        setAvatarState(other.getAvatarState());
      }
      if (other.getStart() != false) {
        setStart(other.getStart());
      }
      if (!other.getClub().isEmpty()) {
        club_ = other.club_;
        onChanged();
      }
      if (other.hasHomeTown()) {
        mergeHomeTown(other.getHomeTown());
      }
      if (other.getFriend() != false) {
        setFriend(other.getFriend());
      }
      // Called once at the end even when no branch above copied anything.
      onChanged();
      return this;
    }

    /**
     * The builder always reports itself initialized; build instead asks the built message for its
     * own isInitialized.
     */
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Parses a complete UserInfo from the stream into a separate message and then overlays it onto
     * this builder with the typed mergeFrom, so the zero-is-absent rules apply to parsed data too.
     */
    public AbsChatMsg$UserInfo$Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry) {
      try {
        AbsChatMsg$UserInfo parsedMessage = null;
        try {
          parsedMessage = AbsChatMsg$UserInfo.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On a parse error, whatever was read before the failure is kept, so the finally block
          // merges those fields before the exception leaves; a caller that catches it will find
          // them already in this builder.
          parsedMessage = (AbsChatMsg$UserInfo) e.getUnfinishedMessage();
          throw e;
        } finally {
          // parsedMessage stays null when the parser fails with anything other than
          // InvalidProtocolBufferException, and in that case nothing is merged.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      } catch (Throwable e) {
        // rethrowUnchecked lets checked exceptions such as IOException leave this method although
        // its signature declares none, and it keeps their original type.
        throw rethrowUnchecked(e);
      }
    }

    /**
     * Zero counts as unset both for clear and for merging.
     */
    private int gender_ ;
    public int getGender() {
      return gender_;
    }
    public AbsChatMsg$UserInfo$Builder setGender(int value) {
      
      gender_ = value;
      onChanged();
      return this;
    }
    public AbsChatMsg$UserInfo$Builder clearGender() {
      
      gender_ = 0;
      onChanged();
      return this;
    }

    /**
     * Holds either a String or a ByteString of UTF-8 bytes, whichever form was set or last asked
     * for; it starts as the empty String.
     */
    private Object name_ = "";
    public String getName() {
      Object ref = name_;
      // Bytes are decoded on demand. Valid UTF-8 is cached as a String so later calls skip
      // decoding. Invalid bytes are still returned as a decoded String with replacement
      // characters, but the slot keeps the original bytes so they are written out unchanged.
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          name_ = s;
        }
        return s;
      } else {
        return (String) ref;
      }
    }
    public ByteString
        getNameBytes() {
      Object ref = name_;
      // The encoded bytes replace the String in the slot; a later getName decodes and caches the
      // String again, so the slot can switch form back and forth.
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        name_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    public AbsChatMsg$UserInfo$Builder setName(
        String value) {
      // Null is rejected before any state changes; the empty string, not null, stands for an unset
      // name.
      if (value == null) {
    throw new NullPointerException();
  }
  
      name_ = value;
      onChanged();
      return this;
    }
    public AbsChatMsg$UserInfo$Builder clearName() {
      
      // Resets to the default message's name, the same empty string clear uses.
      name_ = AbsChatMsg$UserInfo.getDefaultInstance().getName();
      onChanged();
      return this;
    }
    public AbsChatMsg$UserInfo$Builder setNameBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      // The bytes are stored without UTF-8 validation; getName decodes them later and caches the
      // String only if they are valid.
      name_ = value;
      onChanged();
      return this;
    }

    /**
     * A zero value counts as absent when merging, so merging cannot set birth back to 0L.
     */
    private long birth_ ;
    public long getBirth() {
      return birth_;
    }
    public AbsChatMsg$UserInfo$Builder setBirth(long value) {
      
      birth_ = value;
      onChanged();
      return this;
    }
    public AbsChatMsg$UserInfo$Builder clearBirth() {
      
      birth_ = 0L;
      onChanged();
      return this;
    }

    /**
     * school_ and schoolBuilder_ are never both in use: once schoolBuilder_ exists,
     * getSchoolFieldBuilder has set school_ to null, and all reads and writes go through the
     * builder.
     */
    private AbsChatMsg$SchoolInfo school_ = null;
    private SingleFieldBuilder<
        AbsChatMsg$SchoolInfo, AbsChatMsg$SchoolInfo$Builder, AbsChatMsg$SchoolInfoOrBuilder> schoolBuilder_;
    /**
     * Presence depends only on these two slots, so after getSchoolBuilder is called hasSchool is
     * true even if no subfield was ever set.
     */
    public boolean hasSchool() {
      return schoolBuilder_ != null || school_ != null;
    }
    /**
     * Never returns null; an unset field reads as the SchoolInfo default instance.
     */
    public AbsChatMsg$SchoolInfo getSchool() {
      if (schoolBuilder_ == null) {
        return school_ == null ? AbsChatMsg$SchoolInfo.getDefaultInstance() : school_;
      } else {
        return schoolBuilder_.getMessage();
      }
    }
    /**
     * The explicit null check covers only plain-value mode; in builder mode the value goes
     * straight to schoolBuilder_.setMessage.
     */
    public AbsChatMsg$UserInfo$Builder setSchool(AbsChatMsg$SchoolInfo value) {
      if (schoolBuilder_ == null) {
        if (value == null) {
    throw new NullPointerException();
  }
  school_ = value;
        onChanged();
      } else {
        schoolBuilder_.setMessage(value);
      }
      
      return this;
    }
    /**
     * The supplied builder is built immediately, so later edits to builderForValue do not reach
     * this field.
     */
    public AbsChatMsg$UserInfo$Builder setSchool(
        AbsChatMsg$SchoolInfo$Builder builderForValue) {
      if (schoolBuilder_ == null) {
        school_ = builderForValue.build();
        onChanged();
      } else {
        schoolBuilder_.setMessage(builderForValue.build());
      }
      
      return this;
    }
    /**
     * With an existing value, the two are merged into a fresh SchoolInfo, so a subfield set only
     * in value fills in and one set in both takes value's version; with no value yet, value is
     * adopted as is.
     */
    public AbsChatMsg$UserInfo$Builder mergeSchool(AbsChatMsg$SchoolInfo value) {
      if (schoolBuilder_ == null) {
        if (school_ != null) {
          school_ =
            AbsChatMsg$SchoolInfo.newBuilder(school_).mergeFrom(value).buildPartial();
        } else {
          school_ = value;
        }
        onChanged();
      } else {
        schoolBuilder_.mergeFrom(value);
      }
      
      return this;
    }
    /**
     * In builder mode both slots are nulled, which also detaches any nested builder handed out
     * earlier.
     */
    public AbsChatMsg$UserInfo$Builder clearSchool() {
      if (schoolBuilder_ == null) {
        school_ = null;
        onChanged();
      } else {
        school_ = null;
        schoolBuilder_ = null;
      }
      
      return this;
    }
    /**
     * Switches the field into builder mode on first call and returns a live nested builder whose
     * edits show up in this builder's next buildPartial.
     */
    public AbsChatMsg$SchoolInfo$Builder getSchoolBuilder() {
      
      onChanged();
      return getSchoolFieldBuilder().getBuilder();
    }
    /**
     * Returns the live nested builder when one exists, so callers can read the field without
     * forcing a build.
     */
    public AbsChatMsg$SchoolInfoOrBuilder getSchoolOrBuilder() {
      if (schoolBuilder_ != null) {
        return schoolBuilder_.getMessageOrBuilder();
      } else {
        return school_ == null ?
            AbsChatMsg$SchoolInfo.getDefaultInstance() : school_;
      }
    }
    /**
     * Created lazily on first use, seeded with the current value or the default, with this builder
     * as the parent to notify and its clean flag as the starting state.
     */
    private SingleFieldBuilder<
        AbsChatMsg$SchoolInfo, AbsChatMsg$SchoolInfo$Builder, AbsChatMsg$SchoolInfoOrBuilder> 
        getSchoolFieldBuilder() {
      if (schoolBuilder_ == null) {
        schoolBuilder_ = new SingleFieldBuilder<
            AbsChatMsg$SchoolInfo, AbsChatMsg$SchoolInfo$Builder, AbsChatMsg$SchoolInfoOrBuilder>(
                getSchool(),
                getParentForChildren(),
                isClean());
        // The nested builder now owns the value, so the plain slot is emptied to keep the rule
        // that only one of the two slots is in use.
        school_ = null;
      }
      return schoolBuilder_;
    }

    /**
     * A second SchoolInfo-typed field, independent of school_ and following the same two-slot
     * rule; unset reads as the SchoolInfo default instance.
     */
    private AbsChatMsg$SchoolInfo academy_ = null;
    private SingleFieldBuilder<
        AbsChatMsg$SchoolInfo, AbsChatMsg$SchoolInfo$Builder, AbsChatMsg$SchoolInfoOrBuilder> academyBuilder_;
    public boolean hasAcademy() {
      return academyBuilder_ != null || academy_ != null;
    }
    public AbsChatMsg$SchoolInfo getAcademy() {
      if (academyBuilder_ == null) {
        return academy_ == null ? AbsChatMsg$SchoolInfo.getDefaultInstance() : academy_;
      } else {
        return academyBuilder_.getMessage();
      }
    }
    public AbsChatMsg$UserInfo$Builder setAcademy(AbsChatMsg$SchoolInfo value) {
      if (academyBuilder_ == null) {
        if (value == null) {
    throw new NullPointerException();
  }
  academy_ = value;
        onChanged();
      } else {
        academyBuilder_.setMessage(value);
      }
      
      return this;
    }
    public AbsChatMsg$UserInfo$Builder setAcademy(
        AbsChatMsg$SchoolInfo$Builder builderForValue) {
      if (academyBuilder_ == null) {
        academy_ = builderForValue.build();
        onChanged();
      } else {
        academyBuilder_.setMessage(builderForValue.build());
      }
      
      return this;
    }
    /**
     * For example, if academy already has one subfield set and value sets a different one, the
     * merged result carries both, with value winning where they overlap.
     */
    public AbsChatMsg$UserInfo$Builder mergeAcademy(AbsChatMsg$SchoolInfo value) {
      if (academyBuilder_ == null) {
        if (academy_ != null) {
          academy_ =
            AbsChatMsg$SchoolInfo.newBuilder(academy_).mergeFrom(value).buildPartial();
        } else {
          academy_ = value;
        }
        onChanged();
      } else {
        academyBuilder_.mergeFrom(value);
      }
      
      return this;
    }
    public AbsChatMsg$UserInfo$Builder clearAcademy() {
      if (academyBuilder_ == null) {
        academy_ = null;
        onChanged();
      } else {
        academy_ = null;
        academyBuilder_ = null;
      }
      
      return this;
    }
    /**
     * After this call hasAcademy stays true until clearAcademy or clear runs, because
     * academyBuilder_ now exists.
     */
    public AbsChatMsg$SchoolInfo$Builder getAcademyBuilder() {
      
      onChanged();
      return getAcademyFieldBuilder().getBuilder();
    }
    public AbsChatMsg$SchoolInfoOrBuilder getAcademyOrBuilder() {
      if (academyBuilder_ != null) {
        return academyBuilder_.getMessageOrBuilder();
      } else {
        return academy_ == null ?
            AbsChatMsg$SchoolInfo.getDefaultInstance() : academy_;
      }
    }
    private SingleFieldBuilder<
        AbsChatMsg$SchoolInfo, AbsChatMsg$SchoolInfo$Builder, AbsChatMsg$SchoolInfoOrBuilder> 
        getAcademyFieldBuilder() {
      // Built only once; later calls return the same nested builder until clearAcademy or clear
      // drops it.
      if (academyBuilder_ == null) {
        academyBuilder_ = new SingleFieldBuilder<
            AbsChatMsg$SchoolInfo, AbsChatMsg$SchoolInfo$Builder, AbsChatMsg$SchoolInfoOrBuilder>(
                getAcademy(),
                getParentForChildren(),
                isClean());
        academy_ = null;
      }
      return academyBuilder_;
    }

    /**
     * A third SchoolInfo-typed field, kept separate from school_ and academy_, with the same rules
     * for set, merge and clear.
     */
    private AbsChatMsg$SchoolInfo seniorSchool_ = null;
    private SingleFieldBuilder<
        AbsChatMsg$SchoolInfo, AbsChatMsg$SchoolInfo$Builder, AbsChatMsg$SchoolInfoOrBuilder> seniorSchoolBuilder_;
    public boolean hasSeniorSchool() {
      return seniorSchoolBuilder_ != null || seniorSchool_ != null;
    }
    public AbsChatMsg$SchoolInfo getSeniorSchool() {
      if (seniorSchoolBuilder_ == null) {
        return seniorSchool_ == null ? AbsChatMsg$SchoolInfo.getDefaultInstance() : seniorSchool_;
      } else {
        return seniorSchoolBuilder_.getMessage();
      }
    }
    public AbsChatMsg$UserInfo$Builder setSeniorSchool(AbsChatMsg$SchoolInfo value) {
      if (seniorSchoolBuilder_ == null) {
        if (value == null) {
    throw new NullPointerException();
  }
  seniorSchool_ = value;
        onChanged();
      } else {
        seniorSchoolBuilder_.setMessage(value);
      }
      
      return this;
    }
    public AbsChatMsg$UserInfo$Builder setSeniorSchool(
        AbsChatMsg$SchoolInfo$Builder builderForValue) {
      if (seniorSchoolBuilder_ == null) {
        seniorSchool_ = builderForValue.build();
        onChanged();
      } else {
        seniorSchoolBuilder_.setMessage(builderForValue.build());
      }
      
      return this;
    }
    /**
     * Merging into an empty field stores value itself rather than a copy of it.
     */
    public AbsChatMsg$UserInfo$Builder mergeSeniorSchool(AbsChatMsg$SchoolInfo value) {
      if (seniorSchoolBuilder_ == null) {
        if (seniorSchool_ != null) {
          seniorSchool_ =
            AbsChatMsg$SchoolInfo.newBuilder(seniorSchool_).mergeFrom(value).buildPartial();
        } else {
          seniorSchool_ = value;
        }
        onChanged();
      } else {
        seniorSchoolBuilder_.mergeFrom(value);
      }
      
      return this;
    }
    public AbsChatMsg$UserInfo$Builder clearSeniorSchool() {
      if (seniorSchoolBuilder_ == null) {
        seniorSchool_ = null;
        onChanged();
      } else {
        seniorSchool_ = null;
        seniorSchoolBuilder_ = null;
      }
      
      return this;
    }
    /**
     * onChanged is called before the nested builder is handed out, so a parent builder is told of
     * the change even if the caller never edits it.
     */
    public AbsChatMsg$SchoolInfo$Builder getSeniorSchoolBuilder() {
      
      onChanged();
      return getSeniorSchoolFieldBuilder().getBuilder();
    }
    public AbsChatMsg$SchoolInfoOrBuilder getSeniorSchoolOrBuilder() {
      if (seniorSchoolBuilder_ != null) {
        return seniorSchoolBuilder_.getMessageOrBuilder();
      } else {
        return seniorSchool_ == null ?
            AbsChatMsg$SchoolInfo.getDefaultInstance() : seniorSchool_;
      }
    }
    private SingleFieldBuilder<
        AbsChatMsg$SchoolInfo, AbsChatMsg$SchoolInfo$Builder, AbsChatMsg$SchoolInfoOrBuilder> 
        getSeniorSchoolFieldBuilder() {
      // The seed comes from getSeniorSchool, so an unset field starts its nested builder from the
      // SchoolInfo default instance.
      if (seniorSchoolBuilder_ == null) {
        seniorSchoolBuilder_ = new SingleFieldBuilder<
            AbsChatMsg$SchoolInfo, AbsChatMsg$SchoolInfo$Builder, AbsChatMsg$SchoolInfoOrBuilder>(
                getSeniorSchool(),
                getParentForChildren(),
                isClean());
        seniorSchool_ = null;
      }
      return seniorSchoolBuilder_;
    }

    /**
     * The nested ImageInfo value follows the same two-slot rule as the SchoolInfo fields: plain
     * value first, SingleFieldBuilder after getAvatarBuilder.
     */
    private AbsChatMsg$ImageInfo avatar_ = null;
    private SingleFieldBuilder<
        AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder> avatarBuilder_;
    public boolean hasAvatar() {
      return avatarBuilder_ != null || avatar_ != null;
    }
    public AbsChatMsg$ImageInfo getAvatar() {
      if (avatarBuilder_ == null) {
        return avatar_ == null ? AbsChatMsg$ImageInfo.getDefaultInstance() : avatar_;
      } else {
        return avatarBuilder_.getMessage();
      }
    }
    public AbsChatMsg$UserInfo$Builder setAvatar(AbsChatMsg$ImageInfo value) {
      if (avatarBuilder_ == null) {
        if (value == null) {
    throw new NullPointerException();
  }
  avatar_ = value;
        onChanged();
      } else {
        avatarBuilder_.setMessage(value);
      }
      
      return this;
    }
    public AbsChatMsg$UserInfo$Builder setAvatar(
        AbsChatMsg$ImageInfo$Builder builderForValue) {
      if (avatarBuilder_ == null) {
        avatar_ = builderForValue.build();
        onChanged();
      } else {
        avatarBuilder_.setMessage(builderForValue.build());
      }
      
      return this;
    }
    /**
     * For example, merging an avatar that sets only one subfield into an existing avatar changes
     * only that subfield and keeps the rest.
     */
    public AbsChatMsg$UserInfo$Builder mergeAvatar(AbsChatMsg$ImageInfo value) {
      if (avatarBuilder_ == null) {
        if (avatar_ != null) {
          avatar_ =
            AbsChatMsg$ImageInfo.newBuilder(avatar_).mergeFrom(value).buildPartial();
        } else {
          avatar_ = value;
        }
        onChanged();
      } else {
        avatarBuilder_.mergeFrom(value);
      }
      
      return this;
    }
    /**
     * In plain-value mode this calls onChanged; in builder mode it only drops both slots.
     */
    public AbsChatMsg$UserInfo$Builder clearAvatar() {
      if (avatarBuilder_ == null) {
        avatar_ = null;
        onChanged();
      } else {
        avatar_ = null;
        avatarBuilder_ = null;
      }
      
      return this;
    }
    public AbsChatMsg$ImageInfo$Builder getAvatarBuilder() {
      
      onChanged();
      return getAvatarFieldBuilder().getBuilder();
    }
    /**
     * Reads through the nested builder in builder mode, otherwise falls back to the stored value
     * or the ImageInfo default instance, never null.
     */
    public AbsChatMsg$ImageInfoOrBuilder getAvatarOrBuilder() {
      if (avatarBuilder_ != null) {
        return avatarBuilder_.getMessageOrBuilder();
      } else {
        return avatar_ == null ?
            AbsChatMsg$ImageInfo.getDefaultInstance() : avatar_;
      }
    }
    private SingleFieldBuilder<
        AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder> 
        getAvatarFieldBuilder() {
      if (avatarBuilder_ == null) {
        avatarBuilder_ = new SingleFieldBuilder<
            AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder>(
                getAvatar(),
                getParentForChildren(),
                isClean());
        avatar_ = null;
      }
      return avatarBuilder_;
    }

    /**
     * Zero counts as unset both for clear and for merging, so merging cannot set year back to 0.
     */
    private int year_ ;
    public int getYear() {
      return year_;
    }
    public AbsChatMsg$UserInfo$Builder setYear(int value) {
      
      year_ = value;
      onChanged();
      return this;
    }
    public AbsChatMsg$UserInfo$Builder clearYear() {
      
      year_ = 0;
      onChanged();
      return this;
    }

    /**
     * Same String-or-ByteString slot as name_; getSignature caches a decoded String only for valid
     * UTF-8.
     */
    private Object signature_ = "";
    public String getSignature() {
      Object ref = signature_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          signature_ = s;
        }
        return s;
      } else {
        return (String) ref;
      }
    }
    public ByteString
        getSignatureBytes() {
      Object ref = signature_;
      // Encodes once and caches the bytes, so repeated calls return the same ByteString until a
      // setter or getSignature changes the slot.
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        signature_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    public AbsChatMsg$UserInfo$Builder setSignature(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      signature_ = value;
      onChanged();
      return this;
    }
    public AbsChatMsg$UserInfo$Builder clearSignature() {
      
      signature_ = AbsChatMsg$UserInfo.getDefaultInstance().getSignature();
      onChanged();
      return this;
    }
    public AbsChatMsg$UserInfo$Builder setSignatureBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      signature_ = value;
      onChanged();
      return this;
    }

    /**
     * Same String-or-ByteString slot as name_; setIdBytes stores raw bytes and getId decodes them
     * on demand.
     */
    private Object id_ = "";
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
    public ByteString
        getIdBytes() {
      Object ref = id_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        id_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    public AbsChatMsg$UserInfo$Builder setId(
        String value) {
      // Null is rejected; the empty string marks the id as unset, and merging ignores an empty id.
      if (value == null) {
    throw new NullPointerException();
  }
  
      id_ = value;
      onChanged();
      return this;
    }
    public AbsChatMsg$UserInfo$Builder clearId() {
      
      id_ = AbsChatMsg$UserInfo.getDefaultInstance().getId();
      onChanged();
      return this;
    }
    public AbsChatMsg$UserInfo$Builder setIdBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      id_ = value;
      onChanged();
      return this;
    }

    /**
     * Same String-or-ByteString slot; the typed mergeFrom copies title only when it is not empty.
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
            ByteString.copyFromUtf8((String) ref);
        title_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    public AbsChatMsg$UserInfo$Builder setTitle(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      title_ = value;
      onChanged();
      return this;
    }
    public AbsChatMsg$UserInfo$Builder clearTitle() {
      
      title_ = AbsChatMsg$UserInfo.getDefaultInstance().getTitle();
      onChanged();
      return this;
    }
    public AbsChatMsg$UserInfo$Builder setTitleBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      title_ = value;
      onChanged();
      return this;
    }

    /**
     * Same String-or-ByteString slot; clearIdentification restores the default message's empty
     * value.
     */
    private Object identification_ = "";
    public String getIdentification() {
      Object ref = identification_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          identification_ = s;
        }
        return s;
      } else {
        return (String) ref;
      }
    }
    public ByteString
        getIdentificationBytes() {
      Object ref = identification_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        identification_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    public AbsChatMsg$UserInfo$Builder setIdentification(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      identification_ = value;
      onChanged();
      return this;
    }
    public AbsChatMsg$UserInfo$Builder clearIdentification() {
      
      identification_ = AbsChatMsg$UserInfo.getDefaultInstance().getIdentification();
      onChanged();
      return this;
    }
    public AbsChatMsg$UserInfo$Builder setIdentificationBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      identification_ = value;
      onChanged();
      return this;
    }

    /**
     * A flag that merging can only turn on; only clearOffical, setOffical(false) or clear can turn
     * it off again.
     */
    private boolean offical_ ;
    public boolean getOffical() {
      return offical_;
    }
    public AbsChatMsg$UserInfo$Builder setOffical(boolean value) {
      
      offical_ = value;
      onChanged();
      return this;
    }
    public AbsChatMsg$UserInfo$Builder clearOffical() {
      
      offical_ = false;
      onChanged();
      return this;
    }

    /**
     * Zero counts as unset, so a merge copies it only when nonzero.
     */
    private int nameState_ ;
    public int getNameState() {
      return nameState_;
    }
    public AbsChatMsg$UserInfo$Builder setNameState(int value) {
      
      nameState_ = value;
      onChanged();
      return this;
    }
    public AbsChatMsg$UserInfo$Builder clearNameState() {
      
      nameState_ = 0;
      onChanged();
      return this;
    }

    /**
     * Zero counts as unset, so a merge copies it only when nonzero and never resets it to 0.
     */
    private int avatarState_ ;
    public int getAvatarState() {
      return avatarState_;
    }
    public AbsChatMsg$UserInfo$Builder setAvatarState(int value) {
      
      avatarState_ = value;
      onChanged();
      return this;
    }
    public AbsChatMsg$UserInfo$Builder clearAvatarState() {
      
      avatarState_ = 0;
      onChanged();
      return this;
    }

    /**
     * A flag that merging can only turn on, like offical_ and friend_.
     */
    private boolean start_ ;
    public boolean getStart() {
      return start_;
    }
    public AbsChatMsg$UserInfo$Builder setStart(boolean value) {
      
      start_ = value;
      onChanged();
      return this;
    }
    public AbsChatMsg$UserInfo$Builder clearStart() {
      
      start_ = false;
      onChanged();
      return this;
    }

    /**
     * Same String-or-ByteString slot as the other text fields; getClubBytes and getClub may switch
     * its stored form.
     */
    private Object club_ = "";
    public String getClub() {
      Object ref = club_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          club_ = s;
        }
        return s;
      } else {
        return (String) ref;
      }
    }
    public ByteString
        getClubBytes() {
      Object ref = club_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        club_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    public AbsChatMsg$UserInfo$Builder setClub(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      club_ = value;
      onChanged();
      return this;
    }
    public AbsChatMsg$UserInfo$Builder clearClub() {
      
      club_ = AbsChatMsg$UserInfo.getDefaultInstance().getClub();
      onChanged();
      return this;
    }
    public AbsChatMsg$UserInfo$Builder setClubBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      club_ = value;
      onChanged();
      return this;
    }

    /**
     * The nested City value follows the same two-slot rule: once homeTownBuilder_ exists,
     * homeTown_ stays null until a clear.
     */
    private AbsChatMsg$City homeTown_ = null;
    private SingleFieldBuilder<
        AbsChatMsg$City, AbsChatMsg$City$Builder, AbsChatMsg$CityOrBuilder> homeTownBuilder_;
    public boolean hasHomeTown() {
      return homeTownBuilder_ != null || homeTown_ != null;
    }
    public AbsChatMsg$City getHomeTown() {
      if (homeTownBuilder_ == null) {
        return homeTown_ == null ? AbsChatMsg$City.getDefaultInstance() : homeTown_;
      } else {
        return homeTownBuilder_.getMessage();
      }
    }
    public AbsChatMsg$UserInfo$Builder setHomeTown(AbsChatMsg$City value) {
      if (homeTownBuilder_ == null) {
        if (value == null) {
    throw new NullPointerException();
  }
  homeTown_ = value;
        onChanged();
      } else {
        homeTownBuilder_.setMessage(value);
      }
      
      return this;
    }
    public AbsChatMsg$UserInfo$Builder setHomeTown(
        AbsChatMsg$City$Builder builderForValue) {
      if (homeTownBuilder_ == null) {
        homeTown_ = builderForValue.build();
        onChanged();
      } else {
        homeTownBuilder_.setMessage(builderForValue.build());
      }
      
      return this;
    }
    /**
     * With an existing home town, the two are merged field by field into a fresh City; otherwise
     * value is stored directly.
     */
    public AbsChatMsg$UserInfo$Builder mergeHomeTown(AbsChatMsg$City value) {
      if (homeTownBuilder_ == null) {
        if (homeTown_ != null) {
          homeTown_ =
            AbsChatMsg$City.newBuilder(homeTown_).mergeFrom(value).buildPartial();
        } else {
          homeTown_ = value;
        }
        onChanged();
      } else {
        homeTownBuilder_.mergeFrom(value);
      }
      
      return this;
    }
    public AbsChatMsg$UserInfo$Builder clearHomeTown() {
      if (homeTownBuilder_ == null) {
        homeTown_ = null;
        onChanged();
      } else {
        homeTown_ = null;
        homeTownBuilder_ = null;
      }
      
      return this;
    }
    /**
     * The first call moves the field into builder mode, seeding it with the current City or the
     * default instance.
     */
    public AbsChatMsg$City$Builder getHomeTownBuilder() {
      
      onChanged();
      return getHomeTownFieldBuilder().getBuilder();
    }
    public AbsChatMsg$CityOrBuilder getHomeTownOrBuilder() {
      if (homeTownBuilder_ != null) {
        return homeTownBuilder_.getMessageOrBuilder();
      } else {
        return homeTown_ == null ?
            AbsChatMsg$City.getDefaultInstance() : homeTown_;
      }
    }
    private SingleFieldBuilder<
        AbsChatMsg$City, AbsChatMsg$City$Builder, AbsChatMsg$CityOrBuilder> 
        getHomeTownFieldBuilder() {
      if (homeTownBuilder_ == null) {
        homeTownBuilder_ = new SingleFieldBuilder<
            AbsChatMsg$City, AbsChatMsg$City$Builder, AbsChatMsg$CityOrBuilder>(
                getHomeTown(),
                getParentForChildren(),
                isClean());
        homeTown_ = null;
      }
      return homeTownBuilder_;
    }

    /**
     * A flag that merging can only turn on; clearFriend or clear turns it off.
     */
    private boolean friend_ ;
    public boolean getFriend() {
      return friend_;
    }
    public AbsChatMsg$UserInfo$Builder setFriend(boolean value) {
      
      friend_ = value;
      onChanged();
      return this;
    }
    public AbsChatMsg$UserInfo$Builder clearFriend() {
      
      friend_ = false;
      onChanged();
      return this;
    }
    public final AbsChatMsg$UserInfo$Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }

    public final AbsChatMsg$UserInfo$Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return this;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // The cast to T is unchecked and erased at run time, so the original throwable is thrown as
      // is; the RuntimeException return type only lets callers write throw rethrowUnchecked(e).
      throw (T) thrown;
    }
  }
