/*
 * Mutable builder for the school-info message: two string fields, an int type, a boolean selection
 * flag and an int user count, which buildPartial copies into a new message. Data arrives through
 * setters, through mergeFrom with another message, or through mergeFrom with a coded input stream
 * that parses a message and merges it. String fields hold a String or a ByteString and are
 * converted lazily on read, which caches the result. Every change calls onChanged so that an
 * enclosing builder, if any, is told.
 */
package com.brinoto.jiemopush.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.GeneratedMessage.BuilderParent;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public  final class AbsChatMsg$SchoolInfo$Builder extends
    GeneratedMessage.Builder<AbsChatMsg$SchoolInfo$Builder> implements
    AbsChatMsg$SchoolInfoOrBuilder {
  public static final Descriptors.Descriptor
      getDescriptor() {
    return AbsChatMsg.internal_static_SchoolInfo_descriptor;
  }

  /**
   * Reflective accessors used by the base-class mergeFrom(Message), bound to these two classes on
   * first use.
   */
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return AbsChatMsg.internal_static_SchoolInfo_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            AbsChatMsg$SchoolInfo.class, AbsChatMsg$SchoolInfo$Builder.class);
  }

  AbsChatMsg$SchoolInfo$Builder()  {
    maybeForceBuilderInitialization();
  }

  /**
   * Nested-builder form; onChanged reports changes to this parent.
   */
  private AbsChatMsg$SchoolInfo$Builder(
      BuilderParent parent) {
    super(parent);
    maybeForceBuilderInitialization();
  }
  private void maybeForceBuilderInitialization() {
    if (AbsChatMsg$SchoolInfo.alwaysUseFieldBuilders) {
    }
  }
  /**
   * Restores the defaults: empty id and name, type 0, isSelect false and userCount 0.
   */
  public AbsChatMsg$SchoolInfo$Builder clear() {
    super.clear();
    id_ = "";

    name_ = "";

    type_ = 0;

    isSelect_ = false;

    userCount_ = 0;

    return this;
  }

  public Descriptors.Descriptor
      getDescriptorForType() {
    return AbsChatMsg.internal_static_SchoolInfo_descriptor;
  }

  public AbsChatMsg$SchoolInfo getDefaultInstanceForType() {
    return AbsChatMsg$SchoolInfo.getDefaultInstance();
  }

  /**
   * Same as buildPartial, plus a check that throws an UninitializedMessageException when the
   * result reports itself incomplete.
   */
  public AbsChatMsg$SchoolInfo build() {
    AbsChatMsg$SchoolInfo result = buildPartial();
    if (!result.isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return result;
  }

  /**
   * Copies the fields without any check; the string fields pass over in whatever form, String or
   * ByteString, they currently hold.
   */
  public AbsChatMsg$SchoolInfo buildPartial() {
    AbsChatMsg$SchoolInfo result = new AbsChatMsg$SchoolInfo(this);
    result.id_ = id_;
    result.name_ = name_;
    result.type_ = type_;
    result.isSelect_ = isSelect_;
    result.userCount_ = userCount_;
    onBuilt();
    return result;
  }

  public AbsChatMsg$SchoolInfo$Builder mergeFrom(Message other) {
    if (other instanceof AbsChatMsg$SchoolInfo) {
      return mergeFrom((AbsChatMsg$SchoolInfo)other);
    } else {
      super.mergeFrom(other);
      return this;
    }
  }

  /**
   * Non-default fields of other win and default ones are skipped. For example, if other has
   * isSelect false and userCount 0, a true flag and a count of 3 already in this builder both
   * stay. A merge can therefore never reset a field to its default; the clear methods do that.
   */
  public AbsChatMsg$SchoolInfo$Builder mergeFrom(AbsChatMsg$SchoolInfo other) {
    if (other == AbsChatMsg$SchoolInfo.getDefaultInstance()) return this;
    if (!other.getId().isEmpty()) {
      // Raw copy, bypassing setId, so other's String or ByteString form is kept as is.
      id_ = other.id_;
      onChanged();
    }
    if (!other.getName().isEmpty()) {
      name_ = other.name_;
      onChanged();
    }
    if (other.getType() != 0) {
      setType(other.getType());
    }
    if (other.getIsSelect() != false) {
      setIsSelect(other.getIsSelect());
    }
    if (other.getUserCount() != 0) {
      setUserCount(other.getUserCount());
    }
    onChanged();
    return this;
  }

  public final boolean isInitialized() {
    return true;
  }

  /**
   * Parses input into a message and merges it as above. If parsing fails, the finally block still
   * merges the partial message before the exception is rethrown.
   */
  public AbsChatMsg$SchoolInfo$Builder mergeFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    AbsChatMsg$SchoolInfo parsedMessage = null;
    try {
      parsedMessage = AbsChatMsg$SchoolInfo.PARSER.parsePartialFrom(input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      // keep whatever was parsed before the failure
      parsedMessage = (AbsChatMsg$SchoolInfo) e.getUnfinishedMessage();
      throw e;
    } finally {
      if (parsedMessage != null) {
        mergeFrom(parsedMessage);
      }
    }
    return this;
  }

  /**
   * Either a String or UTF-8 bytes, depending on which getter ran last.
   */
  private Object id_ = "";
  /**
   * A ByteString is decoded on each call until it proves to be valid UTF-8; only then is the
   * String cached, so bad bytes are never overwritten by their lossy decode.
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
   * Encodes a String to UTF-8 and keeps the bytes in place of the String.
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
  /**
   * A null value throws NullPointerException; use clearId to empty the field.
   */
  public AbsChatMsg$SchoolInfo$Builder setId(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    id_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$SchoolInfo$Builder clearId() {
    
    id_ = AbsChatMsg$SchoolInfo.getDefaultInstance().getId();
    onChanged();
    return this;
  }
  public AbsChatMsg$SchoolInfo$Builder setIdBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    id_ = value;
    onChanged();
    return this;
  }

  /**
   * Same dual representation as id_.
   */
  private Object name_ = "";
  public String getName() {
    Object ref = name_;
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
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      name_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }
  public AbsChatMsg$SchoolInfo$Builder setName(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    name_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$SchoolInfo$Builder clearName() {
    
    name_ = AbsChatMsg$SchoolInfo.getDefaultInstance().getName();
    onChanged();
    return this;
  }
  public AbsChatMsg$SchoolInfo$Builder setNameBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    name_ = value;
    onChanged();
    return this;
  }

  private int type_ ;
  public int getType() {
    return type_;
  }
  public AbsChatMsg$SchoolInfo$Builder setType(int value) {
    
    type_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$SchoolInfo$Builder clearType() {
    
    type_ = 0;
    onChanged();
    return this;
  }

  /**
   * False is the default; a merged message can set this to true but never back to false.
   */
  private boolean isSelect_ ;
  public boolean getIsSelect() {
    return isSelect_;
  }
  public AbsChatMsg$SchoolInfo$Builder setIsSelect(boolean value) {
    
    isSelect_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$SchoolInfo$Builder clearIsSelect() {
    
    isSelect_ = false;
    onChanged();
    return this;
  }

  /**
   * Any int, negatives included, is stored as given, with no range check.
   */
  private int userCount_ ;
  public int getUserCount() {
    return userCount_;
  }
  public AbsChatMsg$SchoolInfo$Builder setUserCount(int value) {
    
    userCount_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$SchoolInfo$Builder clearUserCount() {
    
    userCount_ = 0;
    onChanged();
    return this;
  }
  /**
   * Ignores the given set and returns this builder as it was, as mergeUnknownFields also does.
   */
  public final AbsChatMsg$SchoolInfo$Builder setUnknownFields(
      final UnknownFieldSet unknownFields) {
    return this;
  }

  public final AbsChatMsg$SchoolInfo$Builder mergeUnknownFields(
      final UnknownFieldSet unknownFields) {
    return this;
  }
}
