/*
 * Mutable builder for the push-info message: one int and four string fields, which buildPartial
 * copies into a new message. Values come in through setters, through mergeFrom with another
 * message, or through mergeFrom with a coded input stream, which parses a message and then merges
 * it field by field. Each string field is an Object holding a String or a ByteString, converted
 * lazily by its getters, which cache the converted form. Setters and merges call onChanged so that
 * an enclosing builder, if any, learns of the change.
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

public  final class AbsChatMsg$PushInfo$Builder extends
    GeneratedMessage.Builder<AbsChatMsg$PushInfo$Builder> implements
    AbsChatMsg$PushInfoOrBuilder {
  public static final Descriptors.Descriptor
      getDescriptor() {
    return AbsChatMsg.internal_static_PushInfo_descriptor;
  }

  /**
   * Reflective accessors used by the base-class mergeFrom(Message) and by field-by-field access.
   * ensureFieldAccessorsInitialized binds them to these two classes on first use.
   */
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return AbsChatMsg.internal_static_PushInfo_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            AbsChatMsg$PushInfo.class, AbsChatMsg$PushInfo$Builder.class);
  }

  AbsChatMsg$PushInfo$Builder()  {
    maybeForceBuilderInitialization();
  }

  /**
   * Used for a builder nested inside another builder; the parent is what onChanged reports to.
   */
  private AbsChatMsg$PushInfo$Builder(
      BuilderParent parent) {
    super(parent);
    maybeForceBuilderInitialization();
  }
  /**
   * The if-body is empty, so this call has no effect; none of the fields here is message-typed, so
   * there are no sub-builders to create.
   */
  private void maybeForceBuilderInitialization() {
    if (AbsChatMsg$PushInfo.alwaysUseFieldBuilders) {
    }
  }
  /**
   * Resets every field to its default, 0 or an empty string, matching a freshly created builder.
   */
  public AbsChatMsg$PushInfo$Builder clear() {
    super.clear();
    t_ = 0;

    i_ = "";

    m_ = "";

    s_ = "";

    pchat_ = "";

    return this;
  }

  public Descriptors.Descriptor
      getDescriptorForType() {
    return AbsChatMsg.internal_static_PushInfo_descriptor;
  }

  public AbsChatMsg$PushInfo getDefaultInstanceForType() {
    return AbsChatMsg$PushInfo.getDefaultInstance();
  }

  public AbsChatMsg$PushInfo build() {
    AbsChatMsg$PushInfo result = buildPartial();
    if (!result.isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return result;
  }

  /**
   * Copies the fields as they stand, with no completeness check. Each string field is passed over
   * in whichever form, String or ByteString, the builder holds at that moment.
   */
  public AbsChatMsg$PushInfo buildPartial() {
    AbsChatMsg$PushInfo result = new AbsChatMsg$PushInfo(this);
    result.t_ = t_;
    result.i_ = i_;
    result.m_ = m_;
    result.s_ = s_;
    result.pchat_ = pchat_;
    onBuilt();
    return result;
  }

  public AbsChatMsg$PushInfo$Builder mergeFrom(Message other) {
    if (other instanceof AbsChatMsg$PushInfo) {
      return mergeFrom((AbsChatMsg$PushInfo)other);
    } else {
      super.mergeFrom(other);
      return this;
    }
  }

  /**
   * Copies only the fields that are non-default in other, since an unset field cannot be told from
   * a zero or empty one. For example, other with t=5 and an empty i sets t_ to 5 and leaves this
   * builder's i_ as it was. Merging the shared default instance returns at once without calling
   * onChanged.
   */
  public AbsChatMsg$PushInfo$Builder mergeFrom(AbsChatMsg$PushInfo other) {
    if (other == AbsChatMsg$PushInfo.getDefaultInstance()) return this;
    if (other.getT() != 0) {
      setT(other.getT());
    }
    if (!other.getI().isEmpty()) {
      // Copies the raw field instead of calling setI, so a ByteString in other stays a ByteString
      // and is not decoded here.
      i_ = other.i_;
      onChanged();
    }
    if (!other.getM().isEmpty()) {
      m_ = other.m_;
      onChanged();
    }
    if (!other.getS().isEmpty()) {
      s_ = other.s_;
      onChanged();
    }
    if (!other.getPchat().isEmpty()) {
      pchat_ = other.pchat_;
      onChanged();
    }
    onChanged();
    return this;
  }

  /**
   * Always true: no field is required, so any combination of values counts as complete.
   */
  public final boolean isInitialized() {
    return true;
  }

  /**
   * Parses a full message from input and merges it through mergeFrom(PushInfo), so only
   * non-default parsed fields overwrite this builder. On a parse error, the finally block merges
   * the partial message before the exception propagates, leaving the builder with the fields read
   * so far.
   */
  public AbsChatMsg$PushInfo$Builder mergeFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    AbsChatMsg$PushInfo parsedMessage = null;
    try {
      parsedMessage = AbsChatMsg$PushInfo.PARSER.parsePartialFrom(input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      // keep whatever was parsed before the failure
      parsedMessage = (AbsChatMsg$PushInfo) e.getUnfinishedMessage();
      throw e;
    } finally {
      if (parsedMessage != null) {
        mergeFrom(parsedMessage);
      }
    }
    return this;
  }

  /**
   * Zero is both the default and what clearT restores, and mergeFrom never copies a zero t.
   */
  private int t_ ;
  public int getT() {
    return t_;
  }
  public AbsChatMsg$PushInfo$Builder setT(int value) {
    
    t_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$PushInfo$Builder clearT() {
    
    t_ = 0;
    onChanged();
    return this;
  }

  /**
   * Holds either a String or a ByteString of UTF-8; getI and getIBytes switch it to whichever form
   * was last asked for.
   */
  private Object i_ = "";
  /**
   * Decodes a ByteString value on each call and caches the String only once the bytes prove to be
   * valid UTF-8. Invalid bytes therefore stay intact for getIBytes rather than being replaced by
   * the lossy decode.
   */
  public String getI() {
    Object ref = i_;
    if (!(ref instanceof String)) {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        i_ = s;
      }
      return s;
    } else {
      return (String) ref;
    }
  }
  /**
   * Encodes a String value to UTF-8 and stores the bytes in its place, so a later getI decodes
   * them again.
   */
  public ByteString
      getIBytes() {
    Object ref = i_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      i_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }
  /**
   * Null is rejected with a NullPointerException; clearI is the way to empty the field.
   */
  public AbsChatMsg$PushInfo$Builder setI(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    i_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$PushInfo$Builder clearI() {
    
    i_ = AbsChatMsg$PushInfo.getDefaultInstance().getI();
    onChanged();
    return this;
  }
  /**
   * Stores the bytes unchecked; invalid UTF-8 only shows up when getI decodes it.
   */
  public AbsChatMsg$PushInfo$Builder setIBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    i_ = value;
    onChanged();
    return this;
  }

  /**
   * Same lazy String/ByteString handling as i_, which the s_ and pchat_ fields below follow too.
   */
  private Object m_ = "";
  public String getM() {
    Object ref = m_;
    if (!(ref instanceof String)) {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        m_ = s;
      }
      return s;
    } else {
      return (String) ref;
    }
  }
  public ByteString
      getMBytes() {
    Object ref = m_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      m_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }
  public AbsChatMsg$PushInfo$Builder setM(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    m_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$PushInfo$Builder clearM() {
    
    m_ = AbsChatMsg$PushInfo.getDefaultInstance().getM();
    onChanged();
    return this;
  }
  public AbsChatMsg$PushInfo$Builder setMBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    m_ = value;
    onChanged();
    return this;
  }

  private Object s_ = "";
  public String getS() {
    Object ref = s_;
    if (!(ref instanceof String)) {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        s_ = s;
      }
      return s;
    } else {
      return (String) ref;
    }
  }
  public ByteString
      getSBytes() {
    Object ref = s_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      s_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }
  public AbsChatMsg$PushInfo$Builder setS(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    s_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$PushInfo$Builder clearS() {
    
    s_ = AbsChatMsg$PushInfo.getDefaultInstance().getS();
    onChanged();
    return this;
  }
  public AbsChatMsg$PushInfo$Builder setSBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    s_ = value;
    onChanged();
    return this;
  }

  private Object pchat_ = "";
  public String getPchat() {
    Object ref = pchat_;
    if (!(ref instanceof String)) {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        pchat_ = s;
      }
      return s;
    } else {
      return (String) ref;
    }
  }
  public ByteString
      getPchatBytes() {
    Object ref = pchat_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      pchat_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }
  public AbsChatMsg$PushInfo$Builder setPchat(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    pchat_ = value;
    onChanged();
    return this;
  }
  public AbsChatMsg$PushInfo$Builder clearPchat() {
    
    pchat_ = AbsChatMsg$PushInfo.getDefaultInstance().getPchat();
    onChanged();
    return this;
  }
  public AbsChatMsg$PushInfo$Builder setPchatBytes(
      ByteString value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    pchat_ = value;
    onChanged();
    return this;
  }
  /**
   * Ignores the given set and returns this builder unchanged, as mergeUnknownFields also does.
   */
  public final AbsChatMsg$PushInfo$Builder setUnknownFields(
      final UnknownFieldSet unknownFields) {
    return this;
  }

  public final AbsChatMsg$PushInfo$Builder mergeUnknownFields(
      final UnknownFieldSet unknownFields) {
    return this;
  }
}
