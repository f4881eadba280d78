/*
 * Collects the fields of a private chat message and turns them into an immutable
 * AbsChatMsg$PrivateMsgInfo through build or buildPartial. Text fields are held as either a String
 * or a UTF-8 ByteString and converted lazily when read. Each message-typed field is held either as
 * a plain value or inside a SingleFieldBuilder, and the matching getXFieldBuilder helper moves it
 * from the first form to the second. Values arrive through the typed setters, through mergeFrom of
 * another message, or through mergeFrom of a CodedInputStream, which parses a whole message and
 * then merges it. Setters and merges report their edits through onChanged so that an enclosing
 * builder sees them.
 */
package com.brinoto.jiemopush.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

/**
 * Mutable builder for AbsChatMsg$PrivateMsgInfo. It also implements the read-only OrBuilder view,
 * so callers can inspect partly filled state before building. It has no synchronization, and even
 * getters such as getText write converted values back into fields, so one instance should not be
 * shared across threads without outside locking.
 */
public final class AbsChatMsg$PrivateMsgInfo$Builder
  extends GeneratedMessage.Builder<AbsChatMsg$PrivateMsgInfo$Builder>
  implements AbsChatMsg$PrivateMsgInfoOrBuilder
{
  /**
   * Holds either a String or a ByteString, and it starts as the empty String, which is the
   * default. getText and getTextBytes switch the stored form to whichever one was last asked for.
   * id_, session_, emotion_ and customImage_ use the same scheme.
   */
  private Object text_ = "";
  
  /**
   * Plain scalar. Zero is both the initial value and the value that clear resets to, and mergeFrom
   * treats zero as unset.
   */
  private long createTime_;
  private Object id_ = "";
  private int type_;
  /**
   * The value field and its SingleFieldBuilder are used one at a time. While the builder is null,
   * this field is authoritative and null means the image is absent. Once the builder exists, this
   * field is set to null and the builder holds the state. Every other message-typed field below
   * follows the same pairing.
   */
  private AbsChatMsg$ImageInfo image_ = null;
  private SingleFieldBuilder<AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder> imageBuilder_;
  private Object session_ = "";
  private AbsChatMsg$UserInfo toUser_ = null;
  private SingleFieldBuilder<AbsChatMsg$UserInfo, AbsChatMsg$UserInfo$Builder, AbsChatMsg$UserInfoOrBuilder> toUserBuilder_;
  private AbsChatMsg$UserInfo fromUser_ = null;
  private SingleFieldBuilder<AbsChatMsg$UserInfo, AbsChatMsg$UserInfo$Builder, AbsChatMsg$UserInfoOrBuilder> fromUserBuilder_;
  private boolean unread_;
  private boolean isGroup_;
  private boolean isShowWhisper_;
  private boolean whisperReaded_;
  private AbsChatMsg$AudioInfo audio_ = null;
  private SingleFieldBuilder<AbsChatMsg$AudioInfo, AbsChatMsg$AudioInfo$Builder, AbsChatMsg$AudioInfoOrBuilder> audioBuilder_;
  /**
   * Stored as a double, so mergeFrom compares it with 0.0 and not with an integer zero.
   */
  private double size_;
  private Object emotion_ = "";
  private AbsChatMsg$SingleBodyMsg singleBodyMsg_ = null;
  private SingleFieldBuilder<AbsChatMsg$SingleBodyMsg, AbsChatMsg$SingleBodyMsg$Builder, AbsChatMsg$SingleBodyMsgOrBuilder> singleBodyMsgBuilder_;
  private AbsChatMsg$MultBodyMsg multBodyMsg_ = null;
  private SingleFieldBuilder<AbsChatMsg$MultBodyMsg, AbsChatMsg$MultBodyMsg$Builder, AbsChatMsg$MultBodyMsgOrBuilder> multBodyMsgBuilder_;
  private AbsChatMsg$Mood mood_ = null;
  private SingleFieldBuilder<AbsChatMsg$Mood, AbsChatMsg$Mood$Builder, AbsChatMsg$MoodOrBuilder> moodBuilder_;
  private AbsChatMsg$Post post_ = null;
  private SingleFieldBuilder<AbsChatMsg$Post, AbsChatMsg$Post$Builder, AbsChatMsg$PostOrBuilder> postBuilder_;
  private int disappearTime_;
  private long fromHoldOn_;
  private long toHoldOn_;
  private long orderId_;
  private Object customImage_ = "";
  
  private boolean unReadable_;
  
  /**
   * Static accessor for the schema descriptor. It returns the same object as getDescriptorForType,
   * but it can be used without an instance.
   */
  public static final Descriptors.Descriptor getDescriptor()
  {
    return AbsChatMsg.internal_static_PrivateMsgInfo_descriptor;
  }
  
  /**
   * Makes sure the reflection accessors for the message and builder classes exist before returning
   * the table. The descriptor-driven base operations, such as the fallback in mergeFrom(Message),
   * read fields through this table.
   */
  @Override
  protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
  {
    return AbsChatMsg.internal_static_PrivateMsgInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(AbsChatMsg$PrivateMsgInfo.class, AbsChatMsg$PrivateMsgInfo$Builder.class);
  }
  
  /**
   * Package-private, so only code in this package can create a standalone builder.
   */
  AbsChatMsg$PrivateMsgInfo$Builder()
  {
    maybeForceBuilderInitialization();
  }
  
  /**
   * Creates a builder attached to a parent builder, which the base class then notifies when this
   * one changes.
   */
  private AbsChatMsg$PrivateMsgInfo$Builder(GeneratedMessage.BuilderParent parent)
  {
    super(parent);
    maybeForceBuilderInitialization();
  }
  
  private void maybeForceBuilderInitialization()
  {
    if (AbsChatMsg$PrivateMsgInfo.alwaysUseFieldBuilders) {}
  }
  
  /**
   * Resets every field to its default: empty strings, zero numbers, false flags and null for
   * message fields. super.clear() runs first so that base-class state is reset too. A nested
   * builder is dropped, not cleared, so a builder handed out earlier by getImageBuilder or a
   * similar method is no longer connected to this one.
   */
  @Override
  public AbsChatMsg$PrivateMsgInfo$Builder clear()
  {
    super.clear();
    this.text_ = "";
    
    this.createTime_ = 0L;
    
    this.id_ = "";
    
    this.type_ = 0;
    // Both branches null the value, and the else branch also drops the nested builder. Afterwards
    // hasImage reports false in either case.
    if (this.imageBuilder_ == null)
    {
      this.image_ = null;
    }
    else
    {
      this.image_ = null;
      this.imageBuilder_ = null;
    }
    this.session_ = "";
    if (this.toUserBuilder_ == null)
    {
      this.toUser_ = null;
    }
    else
    {
      this.toUser_ = null;
      this.toUserBuilder_ = null;
    }
    if (this.fromUserBuilder_ == null)
    {
      this.fromUser_ = null;
    }
    else
    {
      this.fromUser_ = null;
      this.fromUserBuilder_ = null;
    }
    this.unread_ = false;
    
    this.isGroup_ = false;
    
    this.isShowWhisper_ = false;
    
    this.whisperReaded_ = false;
    if (this.audioBuilder_ == null)
    {
      this.audio_ = null;
    }
    else
    {
      this.audio_ = null;
      this.audioBuilder_ = null;
    }
    this.size_ = 0.0D;
    
    this.emotion_ = "";
    if (this.singleBodyMsgBuilder_ == null)
    {
      this.singleBodyMsg_ = null;
    }
    else
    {
      this.singleBodyMsg_ = null;
      this.singleBodyMsgBuilder_ = null;
    }
    if (this.multBodyMsgBuilder_ == null)
    {
      this.multBodyMsg_ = null;
    }
    else
    {
      this.multBodyMsg_ = null;
      this.multBodyMsgBuilder_ = null;
    }
    if (this.moodBuilder_ == null)
    {
      this.mood_ = null;
    }
    else
    {
      this.mood_ = null;
      this.moodBuilder_ = null;
    }
    if (this.postBuilder_ == null)
    {
      this.post_ = null;
    }
    else
    {
      this.post_ = null;
      this.postBuilder_ = null;
    }
    this.disappearTime_ = 0;
    
    this.fromHoldOn_ = 0L;
    
    this.toHoldOn_ = 0L;
    
    this.orderId_ = 0L;
    
    this.customImage_ = "";
    
    this.unReadable_ = false;
    
    return this;
  }
  
  /**
   * Same descriptor as the static getDescriptor, reached through an instance as the Message
   * interface requires.
   */
  @Override
  public Descriptors.Descriptor getDescriptorForType()
  {
    return AbsChatMsg.internal_static_PrivateMsgInfo_descriptor;
  }
  
  /**
   * Supplies the shared default message. The equality check in mergeFrom, clearText and the other
   * clear methods rely on it.
   */
  @Override
  public AbsChatMsg$PrivateMsgInfo getDefaultInstanceForType()
  {
    return AbsChatMsg$PrivateMsgInfo.getDefaultInstance();
  }
  
  /**
   * Builds through buildPartial and then throws the exception made by
   * newUninitializedMessageException if the result reports that it is not initialized. The failure
   * is an unchecked exception, so callers are not forced to catch it.
   */
  @Override
  public AbsChatMsg$PrivateMsgInfo build()
  {
    AbsChatMsg$PrivateMsgInfo result = buildPartial();
    if (!result.isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return result;
  }
  
  /**
   * Copies every field into a new message without any initialization check. String fields are
   * passed on in whatever form they currently have, String or ByteString. A message field comes
   * from the nested builder's build() if one exists, and otherwise from the stored value, which
   * may be null. Later setter calls on this builder replace its own references and leave the built
   * message as it was.
   */
  @Override
  public AbsChatMsg$PrivateMsgInfo buildPartial()
  {
    AbsChatMsg$PrivateMsgInfo result = new AbsChatMsg$PrivateMsgInfo(this);
    result.text_ = this.text_;
    result.createTime_ = this.createTime_;
    result.id_ = this.id_;
    result.type_ = this.type_;
    if (this.imageBuilder_ == null) {
      result.image_ = this.image_;
    } else {
      result.image_ = this.imageBuilder_.build();
    }
    result.session_ = this.session_;
    if (this.toUserBuilder_ == null) {
      result.toUser_ = this.toUser_;
    } else {
      result.toUser_ = this.toUserBuilder_.build();
    }
    if (this.fromUserBuilder_ == null) {
      result.fromUser_ = this.fromUser_;
    } else {
      result.fromUser_ = this.fromUserBuilder_.build();
    }
    result.unread_ = this.unread_;
    result.isGroup_ = this.isGroup_;
    result.isShowWhisper_ = this.isShowWhisper_;
    result.whisperReaded_ = this.whisperReaded_;
    if (this.audioBuilder_ == null) {
      result.audio_ = this.audio_;
    } else {
      result.audio_ = this.audioBuilder_.build();
    }
    result.size_ = this.size_;
    result.emotion_ = this.emotion_;
    if (this.singleBodyMsgBuilder_ == null) {
      result.singleBodyMsg_ = this.singleBodyMsg_;
    } else {
      result.singleBodyMsg_ = this.singleBodyMsgBuilder_.build();
    }
    if (this.multBodyMsgBuilder_ == null) {
      result.multBodyMsg_ = this.multBodyMsg_;
    } else {
      result.multBodyMsg_ = this.multBodyMsgBuilder_.build();
    }
    if (this.moodBuilder_ == null) {
      result.mood_ = this.mood_;
    } else {
      result.mood_ = this.moodBuilder_.build();
    }
    if (this.postBuilder_ == null) {
      result.post_ = this.post_;
    } else {
      result.post_ = this.postBuilder_.build();
    }
    result.disappearTime_ = this.disappearTime_;
    result.fromHoldOn_ = this.fromHoldOn_;
    result.toHoldOn_ = this.toHoldOn_;
    result.orderId_ = this.orderId_;
    result.customImage_ = this.customImage_;
    result.unReadable_ = this.unReadable_;
    // Tells the base builder that the current state has been built. The base class uses this to
    // decide when the next change must be reported to a parent again.
    onBuilt();
    return result;
  }
  
  /**
   * Uses the typed merge when other is a PrivateMsgInfo. Any other message type goes to the base
   * class's descriptor-driven merge, which depends on internalGetFieldAccessorTable.
   */
  @Override
  public AbsChatMsg$PrivateMsgInfo$Builder mergeFrom(Message other)
  {
    if ((other instanceof AbsChatMsg$PrivateMsgInfo)) {
      return mergeFrom((AbsChatMsg$PrivateMsgInfo)other);
    }
    super.mergeFrom(other);
    return this;
  }
  
  /**
   * Merges field by field: a field of other is copied only when it differs from its default, so
   * empty strings, zero numbers and false flags in other never overwrite values here. For example,
   * if this builder has createTime 5 and other has 0, the result keeps 5; if other has 7, the
   * result becomes 7. A message field that is present in other is merged into the existing one
   * through mergeX rather than replacing it.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder mergeFrom(AbsChatMsg$PrivateMsgInfo other)
  {
    // Compared by identity with the default instance. Merging it changes nothing, so the method
    // returns early without calling onChanged.
    if (other == AbsChatMsg$PrivateMsgInfo.getDefaultInstance()) {
      return this;
    }
    if (!other.getText().isEmpty())
    {
      // The emptiness test decodes through other.getText(), but the copy takes other's raw stored
      // object, so the field may arrive here as a ByteString and be decoded later.
      this.text_ = other.text_;
      onChanged();
    }
    if (other.getCreateTime() != 0L) {
      setCreateTime(other.getCreateTime());
    }
    if (!other.getId().isEmpty())
    {
      this.id_ = other.id_;
      onChanged();
    }
    if (other.getType() != 0) {
      setType(other.getType());
    }
    if (other.hasImage()) {
      mergeImage(other.getImage());
    }
    if (!other.getSession().isEmpty())
    {
      this.session_ = other.session_;
      onChanged();
    }
    if (other.hasToUser()) {
      mergeToUser(other.getToUser());
    }
    if (other.hasFromUser()) {
      mergeFromUser(other.getFromUser());
    }
    // Boolean flags are copied only when true, so a merge can set a flag but can never reset one
    // to false.
    if (other.getUnread()) {
      setUnread(other.getUnread());
    }
    if (other.getIsGroup()) {
      setIsGroup(other.getIsGroup());
    }
    if (other.getIsShowWhisper()) {
      setIsShowWhisper(other.getIsShowWhisper());
    }
    if (other.getWhisperReaded()) {
      setWhisperReaded(other.getWhisperReaded());
    }
    if (other.hasAudio()) {
      mergeAudio(other.getAudio());
    }
    // The check is != 0.0, so -0.0 counts as default and is skipped because -0.0 != 0.0 is false.
    // NaN is copied because NaN != 0.0 is true.
    if (other.getSize() != 0.0D) {
      setSize(other.getSize());
    }
    if (!other.getEmotion().isEmpty())
    {
      this.emotion_ = other.emotion_;
      onChanged();
    }
    if (other.hasSingleBodyMsg()) {
      mergeSingleBodyMsg(other.getSingleBodyMsg());
    }
    if (other.hasMultBodyMsg()) {
      mergeMultBodyMsg(other.getMultBodyMsg());
    }
    if (other.hasMood()) {
      mergeMood(other.getMood());
    }
    if (other.hasPost()) {
      mergePost(other.getPost());
    }
    // For disappearTime, the two hold-on values and orderId, a zero in other leaves the current
    // value here untouched.
    if (other.getDisappearTime() != 0) {
      setDisappearTime(other.getDisappearTime());
    }
    if (other.getFromHoldOn() != 0L) {
      setFromHoldOn(other.getFromHoldOn());
    }
    if (other.getToHoldOn() != 0L) {
      setToHoldOn(other.getToHoldOn());
    }
    if (other.getOrderId() != 0L) {
      setOrderId(other.getOrderId());
    }
    if (!other.getCustomImage().isEmpty())
    {
      this.customImage_ = other.customImage_;
      onChanged();
    }
    // Like the other flags, unReadable can only be turned on by a merge.
    if (other.getUnReadable()) {
      setUnReadable(other.getUnReadable());
    }
    // Runs for every non-default other, so a parent is notified even if none of the checks above
    // copied anything.
    onChanged();
    return this;
  }
  
  /**
   * Returns true for every state, so this builder has no required-field check of its own.
   */
  @Override
  public final boolean isInitialized()
  {
    return true;
  }
  
  /**
   * Parses a whole PrivateMsgInfo from input and merges it into this builder in the finally block.
   * If parsing fails with InvalidProtocolBufferException, the partly parsed message from
   * getUnfinishedMessage is still merged before the exception leaves, so fields read before the
   * bad bytes end up in this builder. The checked exception is rethrown through sneakyThrow
   * because this override declares no throws clause. If getUnfinishedMessage gives null, nothing
   * is merged.
   */
  @Override
  public AbsChatMsg$PrivateMsgInfo$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
  {
    AbsChatMsg$PrivateMsgInfo parsedMessage = null;
    try
    {
      parsedMessage = AbsChatMsg$PrivateMsgInfo.PARSER.parsePartialFrom(input, extensionRegistry);
    }
    catch (InvalidProtocolBufferException e)
    {
      parsedMessage = (AbsChatMsg$PrivateMsgInfo)e.getUnfinishedMessage();
      throw sneakyThrow(e);
    }
    finally
    {
      if (parsedMessage != null) {
        mergeFrom(parsedMessage);
      }
    }
    return this;
  }
  
  /**
   * Decodes a stored ByteString as UTF-8 and writes the String back only when the bytes are valid
   * UTF-8. With invalid bytes the field keeps its ByteString form, so getTextBytes still returns
   * the original bytes. Meanwhile this method returns a decoded string with replacement characters
   * and decodes it again on every call.
   */
  @Override
  public String getText()
  {
    Object ref = this.text_;
    if (!(ref instanceof String))
    {
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        this.text_ = s;
      }
      return s;
    }
    return (String)ref;
  }
  
  /**
   * Encodes a stored String to UTF-8 and stores the ByteString in its place. Alternating getText
   * and getTextBytes therefore switches the stored form back and forth, while the value stays the
   * same for valid text.
   */
  @Override
  public ByteString getTextBytes()
  {
    Object ref = this.text_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.text_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  /**
   * Rejects null with NullPointerException. The empty string is accepted and equals the default,
   * so a message built with it contributes nothing for this field when merged elsewhere.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setText(String value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
    this.text_ = value;
    onChanged();
    return this;
  }
  
  /**
   * Resets to the default instance's text rather than to a literal, and the change is reported
   * through onChanged.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder clearText()
  {
    this.text_ = AbsChatMsg$PrivateMsgInfo.getDefaultInstance().getText();
    onChanged();
    return this;
  }
  
  /**
   * Stores the bytes as given without checking UTF-8. getText decodes them later and keeps the
   * decoded String only if they are valid.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setTextBytes(ByteString value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
    this.text_ = value;
    onChanged();
    return this;
  }
  
  @Override
  public long getCreateTime()
  {
    return this.createTime_;
  }
  
  /**
   * Any long is stored, including 0, which mergeFrom treats as unset.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setCreateTime(long value)
  {
    this.createTime_ = value;
    onChanged();
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder clearCreateTime()
  {
    this.createTime_ = 0L;
    onChanged();
    return this;
  }
  
  /**
   * Same lazy conversion as getText, applied to id_: a ByteString is decoded, and the result is
   * kept only when the bytes are valid UTF-8.
   */
  @Override
  public String getId()
  {
    Object ref = this.id_;
    if (!(ref instanceof String))
    {
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        this.id_ = s;
      }
      return s;
    }
    return (String)ref;
  }
  
  /**
   * Encodes and stores the UTF-8 form of id_, as getTextBytes does for the text.
   */
  @Override
  public ByteString getIdBytes()
  {
    Object ref = this.id_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.id_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  /**
   * Null is rejected. The empty string counts as unset for merging.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setId(String value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
    this.id_ = value;
    onChanged();
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder clearId()
  {
    this.id_ = AbsChatMsg$PrivateMsgInfo.getDefaultInstance().getId();
    onChanged();
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder setIdBytes(ByteString value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
    this.id_ = value;
    onChanged();
    return this;
  }
  
  @Override
  public int getType()
  {
    return this.type_;
  }
  
  /**
   * Any int is stored. 0 is the default that clear and mergeFrom treat as unset.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setType(int value)
  {
    this.type_ = value;
    onChanged();
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder clearType()
  {
    this.type_ = 0;
    onChanged();
    return this;
  }
  
  /**
   * Reports presence from the two storage slots. It is true once a nested builder exists, even if
   * that builder holds only the default ImageInfo. For example, a fresh builder gives false, and
   * after a bare getImageBuilder() call it gives true.
   */
  @Override
  public boolean hasImage()
  {
    return (this.imageBuilder_ != null) || (this.image_ != null);
  }
  
  /**
   * Never returns null: an absent image reads as the ImageInfo default instance. When a nested
   * builder exists, its getMessage supplies the current state.
   */
  @Override
  public AbsChatMsg$ImageInfo getImage()
  {
    if (this.imageBuilder_ == null) {
      return this.image_ == null ? AbsChatMsg$ImageInfo.getDefaultInstance() : this.image_;
    }
    return this.imageBuilder_.getMessage();
  }
  
  /**
   * Null is rejected here only when no nested builder exists. Otherwise the value is handed to the
   * nested builder's setMessage.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setImage(AbsChatMsg$ImageInfo value)
  {
    if (this.imageBuilder_ == null)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.image_ = value;
      onChanged();
    }
    else
    {
      this.imageBuilder_.setMessage(value);
    }
    return this;
  }
  
  /**
   * Calls build() on the supplied builder, so later edits to builderForValue do not reach this
   * field.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setImage(AbsChatMsg$ImageInfo$Builder builderForValue)
  {
    if (this.imageBuilder_ == null)
    {
      this.image_ = builderForValue.build();
      onChanged();
    }
    else
    {
      this.imageBuilder_.setMessage(builderForValue.build());
    }
    return this;
  }
  
  /**
   * With no stored image, the value is adopted as it is. With one, a new ImageInfo builder seeded
   * with the stored image merges the value in, and buildPartial produces the combined message,
   * leaving the stored original unchanged. When a nested builder exists, the merge happens inside
   * it.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder mergeImage(AbsChatMsg$ImageInfo value)
  {
    if (this.imageBuilder_ == null)
    {
      if (this.image_ != null) {
        this.image_ = AbsChatMsg$ImageInfo.newBuilder(this.image_).mergeFrom(value).buildPartial();
      } else {
        this.image_ = value;
      }
      onChanged();
    }
    else
    {
      this.imageBuilder_.mergeFrom(value);
    }
    return this;
  }
  
  /**
   * Empties both slots, so hasImage becomes false and a builder obtained earlier from
   * getImageBuilder no longer affects this one.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder clearImage()
  {
    if (this.imageBuilder_ == null)
    {
      this.image_ = null;
      onChanged();
    }
    else
    {
      this.image_ = null;
      this.imageBuilder_ = null;
    }
    return this;
  }
  
  /**
   * Creates the nested builder on first use and returns a mutable ImageInfo builder whose edits
   * show up in later buildPartial calls. onChanged is called before any edit is made, because
   * edits through the returned builder happen outside this class.
   */
  public AbsChatMsg$ImageInfo$Builder getImageBuilder()
  {
    onChanged();
    return (AbsChatMsg$ImageInfo$Builder)getImageFieldBuilder().getBuilder();
  }
  
  /**
   * Returns a read-only view without building a message: the nested builder's view when one
   * exists, and otherwise the stored image or the default instance.
   */
  @Override
  public AbsChatMsg$ImageInfoOrBuilder getImageOrBuilder()
  {
    if (this.imageBuilder_ != null) {
      return this.imageBuilder_.getMessageOrBuilder();
    }
    return this.image_ == null ? AbsChatMsg$ImageInfo.getDefaultInstance() : this.image_;
  }
  
  /**
   * On the first call, moves the image into a SingleFieldBuilder. The builder is seeded with
   * getImage(), which is the default instance when the image is absent, and it gets this builder
   * as the parent for change notifications along with the current clean flag. image_ is then
   * nulled so that the nested builder is the only holder. getImage must run before that null
   * assignment, or the seed value would be lost.
   */
  private SingleFieldBuilder<AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder> getImageFieldBuilder()
  {
    if (this.imageBuilder_ == null)
    {
      this.imageBuilder_ = new SingleFieldBuilder<>(getImage(), getParentForChildren(), isClean());
      
      this.image_ = null;
    }
    return this.imageBuilder_;
  }
  
  /**
   * Same lazy String/ByteString conversion as getText, applied to session_.
   */
  @Override
  public String getSession()
  {
    Object ref = this.session_;
    if (!(ref instanceof String))
    {
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        this.session_ = s;
      }
      return s;
    }
    return (String)ref;
  }
  
  /**
   * Encodes and stores the UTF-8 form of session_.
   */
  @Override
  public ByteString getSessionBytes()
  {
    Object ref = this.session_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.session_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  /**
   * Null is rejected. The empty string is the default and is skipped by mergeFrom.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setSession(String value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
    this.session_ = value;
    onChanged();
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder clearSession()
  {
    this.session_ = AbsChatMsg$PrivateMsgInfo.getDefaultInstance().getSession();
    onChanged();
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder setSessionBytes(ByteString value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
    this.session_ = value;
    onChanged();
    return this;
  }
  
  /**
   * Same two-slot presence rule as hasImage, applied to toUser. It is true as soon as
   * getToUserBuilder has been called.
   */
  @Override
  public boolean hasToUser()
  {
    return (this.toUserBuilder_ != null) || (this.toUser_ != null);
  }
  
  /**
   * Returns the UserInfo default instance rather than null when toUser is absent.
   */
  @Override
  public AbsChatMsg$UserInfo getToUser()
  {
    if (this.toUserBuilder_ == null) {
      return this.toUser_ == null ? AbsChatMsg$UserInfo.getDefaultInstance() : this.toUser_;
    }
    return this.toUserBuilder_.getMessage();
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder setToUser(AbsChatMsg$UserInfo value)
  {
    if (this.toUserBuilder_ == null)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.toUser_ = value;
      onChanged();
    }
    else
    {
      this.toUserBuilder_.setMessage(value);
    }
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder setToUser(AbsChatMsg$UserInfo$Builder builderForValue)
  {
    if (this.toUserBuilder_ == null)
    {
      this.toUser_ = builderForValue.build();
      onChanged();
    }
    else
    {
      this.toUserBuilder_.setMessage(builderForValue.build());
    }
    return this;
  }
  
  /**
   * Combines with any stored toUser by building a merged copy. It adopts the value directly when
   * none is stored, or delegates to the nested builder when one exists.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder mergeToUser(AbsChatMsg$UserInfo value)
  {
    if (this.toUserBuilder_ == null)
    {
      if (this.toUser_ != null) {
        this.toUser_ = AbsChatMsg$UserInfo.newBuilder(this.toUser_).mergeFrom(value).buildPartial();
      } else {
        this.toUser_ = value;
      }
      onChanged();
    }
    else
    {
      this.toUserBuilder_.mergeFrom(value);
    }
    return this;
  }
  
  /**
   * Empties both slots. A builder handed out earlier by getToUserBuilder is detached from this
   * one.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder clearToUser()
  {
    if (this.toUserBuilder_ == null)
    {
      this.toUser_ = null;
      onChanged();
    }
    else
    {
      this.toUser_ = null;
      this.toUserBuilder_ = null;
    }
    return this;
  }
  
  public AbsChatMsg$UserInfo$Builder getToUserBuilder()
  {
    onChanged();
    return (AbsChatMsg$UserInfo$Builder)getToUserFieldBuilder().getBuilder();
  }
  
  @Override
  public AbsChatMsg$UserInfoOrBuilder getToUserOrBuilder()
  {
    if (this.toUserBuilder_ != null) {
      return this.toUserBuilder_.getMessageOrBuilder();
    }
    return this.toUser_ == null ? AbsChatMsg$UserInfo.getDefaultInstance() : this.toUser_;
  }
  
  /**
   * Seeds the nested builder from getToUser() before nulling toUser_, which keeps the
   * one-slot-at-a-time rule.
   */
  private SingleFieldBuilder<AbsChatMsg$UserInfo, AbsChatMsg$UserInfo$Builder, AbsChatMsg$UserInfoOrBuilder> getToUserFieldBuilder()
  {
    if (this.toUserBuilder_ == null)
    {
      this.toUserBuilder_ = new SingleFieldBuilder<>(getToUser(), getParentForChildren(), isClean());
      
      this.toUser_ = null;
    }
    return this.toUserBuilder_;
  }
  
  /**
   * Presence for fromUser follows the same two-slot rule as hasToUser.
   */
  @Override
  public boolean hasFromUser()
  {
    return (this.fromUserBuilder_ != null) || (this.fromUser_ != null);
  }
  
  @Override
  public AbsChatMsg$UserInfo getFromUser()
  {
    if (this.fromUserBuilder_ == null) {
      return this.fromUser_ == null ? AbsChatMsg$UserInfo.getDefaultInstance() : this.fromUser_;
    }
    return this.fromUserBuilder_.getMessage();
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder setFromUser(AbsChatMsg$UserInfo value)
  {
    if (this.fromUserBuilder_ == null)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.fromUser_ = value;
      onChanged();
    }
    else
    {
      this.fromUserBuilder_.setMessage(value);
    }
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder setFromUser(AbsChatMsg$UserInfo$Builder builderForValue)
  {
    if (this.fromUserBuilder_ == null)
    {
      this.fromUser_ = builderForValue.build();
      onChanged();
    }
    else
    {
      this.fromUserBuilder_.setMessage(builderForValue.build());
    }
    return this;
  }
  
  /**
   * Same merge rules as mergeToUser, but kept in the fromUser slots, which are independent of
   * toUser.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder mergeFromUser(AbsChatMsg$UserInfo value)
  {
    if (this.fromUserBuilder_ == null)
    {
      if (this.fromUser_ != null) {
        this.fromUser_ = AbsChatMsg$UserInfo.newBuilder(this.fromUser_).mergeFrom(value).buildPartial();
      } else {
        this.fromUser_ = value;
      }
      onChanged();
    }
    else
    {
      this.fromUserBuilder_.mergeFrom(value);
    }
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder clearFromUser()
  {
    if (this.fromUserBuilder_ == null)
    {
      this.fromUser_ = null;
      onChanged();
    }
    else
    {
      this.fromUser_ = null;
      this.fromUserBuilder_ = null;
    }
    return this;
  }
  
  public AbsChatMsg$UserInfo$Builder getFromUserBuilder()
  {
    onChanged();
    return (AbsChatMsg$UserInfo$Builder)getFromUserFieldBuilder().getBuilder();
  }
  
  @Override
  public AbsChatMsg$UserInfoOrBuilder getFromUserOrBuilder()
  {
    if (this.fromUserBuilder_ != null) {
      return this.fromUserBuilder_.getMessageOrBuilder();
    }
    return this.fromUser_ == null ? AbsChatMsg$UserInfo.getDefaultInstance() : this.fromUser_;
  }
  
  /**
   * Creates the fromUser nested builder on demand, seeded from the current value or the default
   * instance, then clears the plain slot.
   */
  private SingleFieldBuilder<AbsChatMsg$UserInfo, AbsChatMsg$UserInfo$Builder, AbsChatMsg$UserInfoOrBuilder> getFromUserFieldBuilder()
  {
    if (this.fromUserBuilder_ == null)
    {
      this.fromUserBuilder_ = new SingleFieldBuilder<>(getFromUser(), getParentForChildren(), isClean());
      
      this.fromUser_ = null;
    }
    return this.fromUserBuilder_;
  }
  
  @Override
  public boolean getUnread()
  {
    return this.unread_;
  }
  
  /**
   * Stores either value. Because false is the default, merging a message whose unread is false
   * leaves the current value here.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setUnread(boolean value)
  {
    this.unread_ = value;
    onChanged();
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder clearUnread()
  {
    this.unread_ = false;
    onChanged();
    return this;
  }
  
  @Override
  public boolean getIsGroup()
  {
    return this.isGroup_;
  }
  
  /**
   * Stores either value. mergeFrom copies it only when the source has it set to true.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setIsGroup(boolean value)
  {
    this.isGroup_ = value;
    onChanged();
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder clearIsGroup()
  {
    this.isGroup_ = false;
    onChanged();
    return this;
  }
  
  @Override
  public boolean getIsShowWhisper()
  {
    return this.isShowWhisper_;
  }
  
  /**
   * mergeFrom copies isShowWhisper only when it is true.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setIsShowWhisper(boolean value)
  {
    this.isShowWhisper_ = value;
    onChanged();
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder clearIsShowWhisper()
  {
    this.isShowWhisper_ = false;
    onChanged();
    return this;
  }
  
  @Override
  public boolean getWhisperReaded()
  {
    return this.whisperReaded_;
  }
  
  /**
   * mergeFrom copies whisperReaded only when it is true.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setWhisperReaded(boolean value)
  {
    this.whisperReaded_ = value;
    onChanged();
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder clearWhisperReaded()
  {
    this.whisperReaded_ = false;
    onChanged();
    return this;
  }
  
  /**
   * Presence for audio follows the two-slot rule, so a bare getAudioBuilder() call makes this
   * true.
   */
  @Override
  public boolean hasAudio()
  {
    return (this.audioBuilder_ != null) || (this.audio_ != null);
  }
  
  /**
   * Returns the AudioInfo default instance when audio is absent, and never null.
   */
  @Override
  public AbsChatMsg$AudioInfo getAudio()
  {
    if (this.audioBuilder_ == null) {
      return this.audio_ == null ? AbsChatMsg$AudioInfo.getDefaultInstance() : this.audio_;
    }
    return this.audioBuilder_.getMessage();
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder setAudio(AbsChatMsg$AudioInfo value)
  {
    if (this.audioBuilder_ == null)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.audio_ = value;
      onChanged();
    }
    else
    {
      this.audioBuilder_.setMessage(value);
    }
    return this;
  }
  
  /**
   * Builds the supplied builder right away, so later changes to it are not seen here.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setAudio(AbsChatMsg$AudioInfo$Builder builderForValue)
  {
    if (this.audioBuilder_ == null)
    {
      this.audio_ = builderForValue.build();
      onChanged();
    }
    else
    {
      this.audioBuilder_.setMessage(builderForValue.build());
    }
    return this;
  }
  
  /**
   * Merges into the existing audio by building a combined copy, adopts the value when none is
   * stored, or delegates to the nested builder.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder mergeAudio(AbsChatMsg$AudioInfo value)
  {
    if (this.audioBuilder_ == null)
    {
      if (this.audio_ != null) {
        this.audio_ = AbsChatMsg$AudioInfo.newBuilder(this.audio_).mergeFrom(value).buildPartial();
      } else {
        this.audio_ = value;
      }
      onChanged();
    }
    else
    {
      this.audioBuilder_.mergeFrom(value);
    }
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder clearAudio()
  {
    if (this.audioBuilder_ == null)
    {
      this.audio_ = null;
      onChanged();
    }
    else
    {
      this.audio_ = null;
      this.audioBuilder_ = null;
    }
    return this;
  }
  
  public AbsChatMsg$AudioInfo$Builder getAudioBuilder()
  {
    onChanged();
    return (AbsChatMsg$AudioInfo$Builder)getAudioFieldBuilder().getBuilder();
  }
  
  @Override
  public AbsChatMsg$AudioInfoOrBuilder getAudioOrBuilder()
  {
    if (this.audioBuilder_ != null) {
      return this.audioBuilder_.getMessageOrBuilder();
    }
    return this.audio_ == null ? AbsChatMsg$AudioInfo.getDefaultInstance() : this.audio_;
  }
  
  /**
   * Seeds the audio nested builder from getAudio() and then nulls audio_ so that only the builder
   * holds the state.
   */
  private SingleFieldBuilder<AbsChatMsg$AudioInfo, AbsChatMsg$AudioInfo$Builder, AbsChatMsg$AudioInfoOrBuilder> getAudioFieldBuilder()
  {
    if (this.audioBuilder_ == null)
    {
      this.audioBuilder_ = new SingleFieldBuilder<>(getAudio(), getParentForChildren(), isClean());
      
      this.audio_ = null;
    }
    return this.audioBuilder_;
  }
  
  @Override
  public double getSize()
  {
    return this.size_;
  }
  
  /**
   * Any double is stored, including NaN and -0.0. See mergeFrom for how those two are treated when
   * merged.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setSize(double value)
  {
    this.size_ = value;
    onChanged();
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder clearSize()
  {
    this.size_ = 0.0D;
    onChanged();
    return this;
  }
  
  /**
   * Same lazy conversion as getText, applied to emotion_.
   */
  @Override
  public String getEmotion()
  {
    Object ref = this.emotion_;
    if (!(ref instanceof String))
    {
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        this.emotion_ = s;
      }
      return s;
    }
    return (String)ref;
  }
  
  /**
   * Encodes and stores the UTF-8 form of emotion_.
   */
  @Override
  public ByteString getEmotionBytes()
  {
    Object ref = this.emotion_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.emotion_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  /**
   * Null is rejected. An empty emotion counts as unset for merging.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setEmotion(String value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
    this.emotion_ = value;
    onChanged();
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder clearEmotion()
  {
    this.emotion_ = AbsChatMsg$PrivateMsgInfo.getDefaultInstance().getEmotion();
    onChanged();
    return this;
  }
  
  /**
   * Bytes are stored without a UTF-8 check.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setEmotionBytes(ByteString value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
    this.emotion_ = value;
    onChanged();
    return this;
  }
  
  /**
   * Presence for singleBodyMsg follows the two-slot rule.
   */
  @Override
  public boolean hasSingleBodyMsg()
  {
    return (this.singleBodyMsgBuilder_ != null) || (this.singleBodyMsg_ != null);
  }
  
  /**
   * Falls back to the SingleBodyMsg default instance, so callers never see null.
   */
  @Override
  public AbsChatMsg$SingleBodyMsg getSingleBodyMsg()
  {
    if (this.singleBodyMsgBuilder_ == null) {
      return this.singleBodyMsg_ == null ? AbsChatMsg$SingleBodyMsg.getDefaultInstance() : this.singleBodyMsg_;
    }
    return this.singleBodyMsgBuilder_.getMessage();
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder setSingleBodyMsg(AbsChatMsg$SingleBodyMsg value)
  {
    if (this.singleBodyMsgBuilder_ == null)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.singleBodyMsg_ = value;
      onChanged();
    }
    else
    {
      this.singleBodyMsgBuilder_.setMessage(value);
    }
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder setSingleBodyMsg(AbsChatMsg$SingleBodyMsg$Builder builderForValue)
  {
    if (this.singleBodyMsgBuilder_ == null)
    {
      this.singleBodyMsg_ = builderForValue.build();
      onChanged();
    }
    else
    {
      this.singleBodyMsgBuilder_.setMessage(builderForValue.build());
    }
    return this;
  }
  
  /**
   * Merges into the existing singleBodyMsg through a new builder and buildPartial, adopts the
   * value when none is stored, or lets the nested builder merge it.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder mergeSingleBodyMsg(AbsChatMsg$SingleBodyMsg value)
  {
    if (this.singleBodyMsgBuilder_ == null)
    {
      if (this.singleBodyMsg_ != null) {
        this.singleBodyMsg_ = AbsChatMsg$SingleBodyMsg.newBuilder(this.singleBodyMsg_).mergeFrom(value).buildPartial();
      } else {
        this.singleBodyMsg_ = value;
      }
      onChanged();
    }
    else
    {
      this.singleBodyMsgBuilder_.mergeFrom(value);
    }
    return this;
  }
  
  /**
   * Empties both singleBodyMsg slots, so hasSingleBodyMsg becomes false.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder clearSingleBodyMsg()
  {
    if (this.singleBodyMsgBuilder_ == null)
    {
      this.singleBodyMsg_ = null;
      onChanged();
    }
    else
    {
      this.singleBodyMsg_ = null;
      this.singleBodyMsgBuilder_ = null;
    }
    return this;
  }
  
  public AbsChatMsg$SingleBodyMsg$Builder getSingleBodyMsgBuilder()
  {
    onChanged();
    return (AbsChatMsg$SingleBodyMsg$Builder)getSingleBodyMsgFieldBuilder().getBuilder();
  }
  
  @Override
  public AbsChatMsg$SingleBodyMsgOrBuilder getSingleBodyMsgOrBuilder()
  {
    if (this.singleBodyMsgBuilder_ != null) {
      return this.singleBodyMsgBuilder_.getMessageOrBuilder();
    }
    return this.singleBodyMsg_ == null ? AbsChatMsg$SingleBodyMsg.getDefaultInstance() : this.singleBodyMsg_;
  }
  
  /**
   * Creates the singleBodyMsg nested builder on demand, seeded with the current value, and nulls
   * the plain slot.
   */
  private SingleFieldBuilder<AbsChatMsg$SingleBodyMsg, AbsChatMsg$SingleBodyMsg$Builder, AbsChatMsg$SingleBodyMsgOrBuilder> getSingleBodyMsgFieldBuilder()
  {
    if (this.singleBodyMsgBuilder_ == null)
    {
      this.singleBodyMsgBuilder_ = new SingleFieldBuilder<>(getSingleBodyMsg(), getParentForChildren(), isClean());
      
      this.singleBodyMsg_ = null;
    }
    return this.singleBodyMsgBuilder_;
  }
  
  /**
   * Presence for multBodyMsg follows the two-slot rule. It is independent of singleBodyMsg, so
   * both can be present at once.
   */
  @Override
  public boolean hasMultBodyMsg()
  {
    return (this.multBodyMsgBuilder_ != null) || (this.multBodyMsg_ != null);
  }
  
  @Override
  public AbsChatMsg$MultBodyMsg getMultBodyMsg()
  {
    if (this.multBodyMsgBuilder_ == null) {
      return this.multBodyMsg_ == null ? AbsChatMsg$MultBodyMsg.getDefaultInstance() : this.multBodyMsg_;
    }
    return this.multBodyMsgBuilder_.getMessage();
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder setMultBodyMsg(AbsChatMsg$MultBodyMsg value)
  {
    if (this.multBodyMsgBuilder_ == null)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.multBodyMsg_ = value;
      onChanged();
    }
    else
    {
      this.multBodyMsgBuilder_.setMessage(value);
    }
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder setMultBodyMsg(AbsChatMsg$MultBodyMsg$Builder builderForValue)
  {
    if (this.multBodyMsgBuilder_ == null)
    {
      this.multBodyMsg_ = builderForValue.build();
      onChanged();
    }
    else
    {
      this.multBodyMsgBuilder_.setMessage(builderForValue.build());
    }
    return this;
  }
  
  /**
   * Same merge rules as mergeSingleBodyMsg, applied to multBodyMsg.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder mergeMultBodyMsg(AbsChatMsg$MultBodyMsg value)
  {
    if (this.multBodyMsgBuilder_ == null)
    {
      if (this.multBodyMsg_ != null) {
        this.multBodyMsg_ = AbsChatMsg$MultBodyMsg.newBuilder(this.multBodyMsg_).mergeFrom(value).buildPartial();
      } else {
        this.multBodyMsg_ = value;
      }
      onChanged();
    }
    else
    {
      this.multBodyMsgBuilder_.mergeFrom(value);
    }
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder clearMultBodyMsg()
  {
    if (this.multBodyMsgBuilder_ == null)
    {
      this.multBodyMsg_ = null;
      onChanged();
    }
    else
    {
      this.multBodyMsg_ = null;
      this.multBodyMsgBuilder_ = null;
    }
    return this;
  }
  
  public AbsChatMsg$MultBodyMsg$Builder getMultBodyMsgBuilder()
  {
    onChanged();
    return (AbsChatMsg$MultBodyMsg$Builder)getMultBodyMsgFieldBuilder().getBuilder();
  }
  
  @Override
  public AbsChatMsg$MultBodyMsgOrBuilder getMultBodyMsgOrBuilder()
  {
    if (this.multBodyMsgBuilder_ != null) {
      return this.multBodyMsgBuilder_.getMessageOrBuilder();
    }
    return this.multBodyMsg_ == null ? AbsChatMsg$MultBodyMsg.getDefaultInstance() : this.multBodyMsg_;
  }
  
  /**
   * Creates the multBodyMsg nested builder on demand and moves the current value into it.
   */
  private SingleFieldBuilder<AbsChatMsg$MultBodyMsg, AbsChatMsg$MultBodyMsg$Builder, AbsChatMsg$MultBodyMsgOrBuilder> getMultBodyMsgFieldBuilder()
  {
    if (this.multBodyMsgBuilder_ == null)
    {
      this.multBodyMsgBuilder_ = new SingleFieldBuilder<>(getMultBodyMsg(), getParentForChildren(), isClean());
      
      this.multBodyMsg_ = null;
    }
    return this.multBodyMsgBuilder_;
  }
  
  /**
   * Presence for mood follows the two-slot rule.
   */
  @Override
  public boolean hasMood()
  {
    return (this.moodBuilder_ != null) || (this.mood_ != null);
  }
  
  @Override
  public AbsChatMsg$Mood getMood()
  {
    if (this.moodBuilder_ == null) {
      return this.mood_ == null ? AbsChatMsg$Mood.getDefaultInstance() : this.mood_;
    }
    return this.moodBuilder_.getMessage();
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder setMood(AbsChatMsg$Mood value)
  {
    if (this.moodBuilder_ == null)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.mood_ = value;
      onChanged();
    }
    else
    {
      this.moodBuilder_.setMessage(value);
    }
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder setMood(AbsChatMsg$Mood$Builder builderForValue)
  {
    if (this.moodBuilder_ == null)
    {
      this.mood_ = builderForValue.build();
      onChanged();
    }
    else
    {
      this.moodBuilder_.setMessage(builderForValue.build());
    }
    return this;
  }
  
  /**
   * Merges into the stored mood through a fresh builder, adopts the value when none is stored, or
   * delegates to the nested builder.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder mergeMood(AbsChatMsg$Mood value)
  {
    if (this.moodBuilder_ == null)
    {
      if (this.mood_ != null) {
        this.mood_ = AbsChatMsg$Mood.newBuilder(this.mood_).mergeFrom(value).buildPartial();
      } else {
        this.mood_ = value;
      }
      onChanged();
    }
    else
    {
      this.moodBuilder_.mergeFrom(value);
    }
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder clearMood()
  {
    if (this.moodBuilder_ == null)
    {
      this.mood_ = null;
      onChanged();
    }
    else
    {
      this.mood_ = null;
      this.moodBuilder_ = null;
    }
    return this;
  }
  
  public AbsChatMsg$Mood$Builder getMoodBuilder()
  {
    onChanged();
    return (AbsChatMsg$Mood$Builder)getMoodFieldBuilder().getBuilder();
  }
  
  @Override
  public AbsChatMsg$MoodOrBuilder getMoodOrBuilder()
  {
    if (this.moodBuilder_ != null) {
      return this.moodBuilder_.getMessageOrBuilder();
    }
    return this.mood_ == null ? AbsChatMsg$Mood.getDefaultInstance() : this.mood_;
  }
  
  /**
   * Seeds the mood nested builder from getMood() before nulling mood_.
   */
  private SingleFieldBuilder<AbsChatMsg$Mood, AbsChatMsg$Mood$Builder, AbsChatMsg$MoodOrBuilder> getMoodFieldBuilder()
  {
    if (this.moodBuilder_ == null)
    {
      this.moodBuilder_ = new SingleFieldBuilder<>(getMood(), getParentForChildren(), isClean());
      
      this.mood_ = null;
    }
    return this.moodBuilder_;
  }
  
  /**
   * Presence for post follows the two-slot rule.
   */
  @Override
  public boolean hasPost()
  {
    return (this.postBuilder_ != null) || (this.post_ != null);
  }
  
  @Override
  public AbsChatMsg$Post getPost()
  {
    if (this.postBuilder_ == null) {
      return this.post_ == null ? AbsChatMsg$Post.getDefaultInstance() : this.post_;
    }
    return this.postBuilder_.getMessage();
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder setPost(AbsChatMsg$Post value)
  {
    if (this.postBuilder_ == null)
    {
      if (value == null) {
        throw new NullPointerException();
      }
      this.post_ = value;
      onChanged();
    }
    else
    {
      this.postBuilder_.setMessage(value);
    }
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder setPost(AbsChatMsg$Post$Builder builderForValue)
  {
    if (this.postBuilder_ == null)
    {
      this.post_ = builderForValue.build();
      onChanged();
    }
    else
    {
      this.postBuilder_.setMessage(builderForValue.build());
    }
    return this;
  }
  
  /**
   * Combines the given post with any stored one, using the same three cases as the other mergeX
   * methods.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder mergePost(AbsChatMsg$Post value)
  {
    if (this.postBuilder_ == null)
    {
      if (this.post_ != null) {
        this.post_ = AbsChatMsg$Post.newBuilder(this.post_).mergeFrom(value).buildPartial();
      } else {
        this.post_ = value;
      }
      onChanged();
    }
    else
    {
      this.postBuilder_.mergeFrom(value);
    }
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder clearPost()
  {
    if (this.postBuilder_ == null)
    {
      this.post_ = null;
      onChanged();
    }
    else
    {
      this.post_ = null;
      this.postBuilder_ = null;
    }
    return this;
  }
  
  public AbsChatMsg$Post$Builder getPostBuilder()
  {
    onChanged();
    return (AbsChatMsg$Post$Builder)getPostFieldBuilder().getBuilder();
  }
  
  @Override
  public AbsChatMsg$PostOrBuilder getPostOrBuilder()
  {
    if (this.postBuilder_ != null) {
      return this.postBuilder_.getMessageOrBuilder();
    }
    return this.post_ == null ? AbsChatMsg$Post.getDefaultInstance() : this.post_;
  }
  
  /**
   * Creates the post nested builder on demand and transfers the current value into it.
   */
  private SingleFieldBuilder<AbsChatMsg$Post, AbsChatMsg$Post$Builder, AbsChatMsg$PostOrBuilder> getPostFieldBuilder()
  {
    if (this.postBuilder_ == null)
    {
      this.postBuilder_ = new SingleFieldBuilder<>(getPost(), getParentForChildren(), isClean());
      
      this.post_ = null;
    }
    return this.postBuilder_;
  }
  
  @Override
  public int getDisappearTime()
  {
    return this.disappearTime_;
  }
  
  /**
   * Any int is stored. 0 is the default, and mergeFrom skips it.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setDisappearTime(int value)
  {
    this.disappearTime_ = value;
    onChanged();
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder clearDisappearTime()
  {
    this.disappearTime_ = 0;
    onChanged();
    return this;
  }
  
  @Override
  public long getFromHoldOn()
  {
    return this.fromHoldOn_;
  }
  
  /**
   * Zero cannot be propagated by mergeFrom, because zero counts as unset there.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setFromHoldOn(long value)
  {
    this.fromHoldOn_ = value;
    onChanged();
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder clearFromHoldOn()
  {
    this.fromHoldOn_ = 0L;
    onChanged();
    return this;
  }
  
  @Override
  public long getToHoldOn()
  {
    return this.toHoldOn_;
  }
  
  /**
   * Zero cannot be propagated by mergeFrom, because zero counts as unset there.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setToHoldOn(long value)
  {
    this.toHoldOn_ = value;
    onChanged();
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder clearToHoldOn()
  {
    this.toHoldOn_ = 0L;
    onChanged();
    return this;
  }
  
  @Override
  public long getOrderId()
  {
    return this.orderId_;
  }
  
  /**
   * Any long is stored. A value of 0 looks the same as unset when this message is merged
   * elsewhere.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setOrderId(long value)
  {
    this.orderId_ = value;
    onChanged();
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder clearOrderId()
  {
    this.orderId_ = 0L;
    onChanged();
    return this;
  }
  
  /**
   * Same lazy conversion as getText, applied to customImage_.
   */
  @Override
  public String getCustomImage()
  {
    Object ref = this.customImage_;
    if (!(ref instanceof String))
    {
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        this.customImage_ = s;
      }
      return s;
    }
    return (String)ref;
  }
  
  /**
   * Encodes and stores the UTF-8 form of customImage_.
   */
  @Override
  public ByteString getCustomImageBytes()
  {
    Object ref = this.customImage_;
    if ((ref instanceof String))
    {
      ByteString b = ByteString.copyFromUtf8((String)ref);
      this.customImage_ = b;
      return b;
    }
    return (ByteString)ref;
  }
  
  /**
   * Null is rejected. The empty string is the default and is skipped by mergeFrom.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setCustomImage(String value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
    this.customImage_ = value;
    onChanged();
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder clearCustomImage()
  {
    this.customImage_ = AbsChatMsg$PrivateMsgInfo.getDefaultInstance().getCustomImage();
    onChanged();
    return this;
  }
  
  /**
   * Bytes are stored without a UTF-8 check. getCustomImage keeps the decoded String only for valid
   * UTF-8.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setCustomImageBytes(ByteString value)
  {
    if (value == null) {
      throw new NullPointerException();
    }
    this.customImage_ = value;
    onChanged();
    return this;
  }
  
  @Override
  public boolean getUnReadable()
  {
    return this.unReadable_;
  }
  
  /**
   * Stores either value. mergeFrom copies it only when true.
   */
  public AbsChatMsg$PrivateMsgInfo$Builder setUnReadable(boolean value)
  {
    this.unReadable_ = value;
    onChanged();
    return this;
  }
  
  public AbsChatMsg$PrivateMsgInfo$Builder clearUnReadable()
  {
    this.unReadable_ = false;
    onChanged();
    return this;
  }
  
  /**
   * Ignores the given set and returns this builder as it is, so no unknown fields are stored here.
   */
  @Override
  public final AbsChatMsg$PrivateMsgInfo$Builder setUnknownFields(UnknownFieldSet unknownFields)
  {
    return this;
  }
  
  /**
   * Also ignores its argument, so merging unknown fields leaves this builder unchanged.
   */
  @Override
  public final AbsChatMsg$PrivateMsgInfo$Builder mergeUnknownFields(UnknownFieldSet unknownFields)
  {
    return this;
  }
  
  // Rethrows a checked exception without declaring it in the throws clause.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
