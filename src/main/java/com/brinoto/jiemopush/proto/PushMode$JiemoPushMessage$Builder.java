/*
 * Collects the fields of a push message and turns them into an immutable
 * PushMode$JiemoPushMessage. The fields are a nested private-message content, scalar counts and
 * flags, three strings and a repeated list of string ids. Values arrive through typed setters or
 * through mergeFrom from another message or a CodedInputStream, and buildPartial copies every
 * field into a new message. Content is held either in content_ or, once getContentBuilder has been
 * called, in contentBuilder_, and each content accessor checks which holder is active. String
 * fields hold a String or a ByteString and convert lazily when read. The chatMsgIds list is shared
 * copy-on-write with built messages, guarded by one bit of bitField0_, and every mutator calls
 * onChanged so a parent builder sees the edit.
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
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

public final class PushMode$JiemoPushMessage$Builder extends GeneratedMessage$Builder<PushMode$JiemoPushMessage$Builder> implements PushMode$JiemoPushMessageOrBuilder {
    /**
     * Bit 512 set means chatMsgIds_ is a mutable copy owned by this builder. When the bit is
     * clear, the list may be shared with a built message or be the shared empty list, and it must
     * be copied before any write. No other bit of this field is read here.
     */
    private int bitField0_;
    /**
     * Holds the content while no field builder exists, with null meaning unset. Once
     * contentBuilder_ is created this is set to null, so at most one holder carries the value.
     */
    private AbsChatMsg$PrivateMsgInfo content_;
    private SingleFieldBuilder<AbsChatMsg$PrivateMsgInfo, AbsChatMsg$PrivateMsgInfo$Builder, AbsChatMsg$PrivateMsgInfoOrBuilder> contentBuilder_;
    private int type_;
    /**
     * Holds either a String or a ByteString; the getters swap in whichever form was last asked
     * for, so the stored type can change on a read. The same applies to msgId_ and custom_.
     */
    private Object session_;
    private Object msgId_;
    private long insideCount_;
    private long outsideCount_;
    private boolean replace_;
    private int msgType_;
    private long latestTime_;
    /**
     * Starts as the shared empty list; bitField0_ says when it may be written in place.
     */
    private LazyStringList chatMsgIds_;
    private boolean needAck_;
    private Object custom_;
    private boolean fromMe_;

    public static final Descriptors$Descriptor getDescriptor() {
        return PushMode.internal_static_JiemoPushMessage_descriptor;
    }

    protected GeneratedMessage$FieldAccessorTable internalGetFieldAccessorTable() {
        return PushMode.internal_static_JiemoPushMessage_fieldAccessorTable.ensureFieldAccessorsInitialized(PushMode$JiemoPushMessage.class, PushMode$JiemoPushMessage$Builder.class);
    }

    /**
     * Strings start empty and the list starts as the shared empty list, while numbers and booleans
     * keep Java's zero defaults.
     */
    PushMode$JiemoPushMessage$Builder() {
        this.content_ = null;
        this.session_ = "";
        this.msgId_ = "";
        this.chatMsgIds_ = LazyStringArrayList.EMPTY;
        this.custom_ = "";
        this.maybeForceBuilderInitialization();
    }

    /**
     * Same starting state as the no-argument constructor, but attached to a parent so onChanged
     * calls reach it.
     */
    private PushMode$JiemoPushMessage$Builder(GeneratedMessage$BuilderParent parent) {
        super(parent);
        this.content_ = null;
        this.session_ = "";
        this.msgId_ = "";
        this.chatMsgIds_ = LazyStringArrayList.EMPTY;
        this.custom_ = "";
        this.maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
        if (PushMode$JiemoPushMessage.alwaysUseFieldBuilders) {
        }

    }

    /**
     * Resets every field to its empty or zero value. Dropping contentBuilder_ detaches any content
     * builder handed out earlier, so later edits through that builder no longer affect this one.
     */
    public PushMode$JiemoPushMessage$Builder clear() {
        super.clear();
        if (this.contentBuilder_ == null) {
            this.content_ = null;
        } else {
            this.content_ = null;
            this.contentBuilder_ = null;
        }

        this.type_ = 0;
        this.session_ = "";
        this.msgId_ = "";
        this.insideCount_ = 0L;
        this.outsideCount_ = 0L;
        this.replace_ = false;
        this.msgType_ = 0;
        this.latestTime_ = 0L;
        this.chatMsgIds_ = LazyStringArrayList.EMPTY;
        // chatMsgIds_ now points at the shared empty list, so ownership is dropped and the next
        // add copies first.
        this.bitField0_ &= -513;
        this.needAck_ = false;
        this.custom_ = "";
        this.fromMe_ = false;
        return this;
    }

    public Descriptors$Descriptor getDescriptorForType() {
        return PushMode.internal_static_JiemoPushMessage_descriptor;
    }

    public PushMode$JiemoPushMessage getDefaultInstanceForType() {
        return PushMode$JiemoPushMessage.getDefaultInstance();
    }

    /**
     * Builds with buildPartial and throws only if the result reports itself uninitialized;
     * otherwise it returns that same object.
     */
    public PushMode$JiemoPushMessage build() {
        PushMode$JiemoPushMessage result = this.buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        } else {
            return result;
        }
    }

    /**
     * Copies each field into a new message without checks, taking content from whichever holder is
     * active.
     */
    public PushMode$JiemoPushMessage buildPartial() {
        PushMode$JiemoPushMessage result = new PushMode$JiemoPushMessage(this);
        int from_bitField0_ = this.bitField0_;
        if (this.contentBuilder_ == null) {
            result.content_ = this.content_;
        } else {
            result.content_ = (AbsChatMsg$PrivateMsgInfo)this.contentBuilder_.build();
        }

        result.type_ = this.type_;
        result.session_ = this.session_;
        result.msgId_ = this.msgId_;
        result.insideCount_ = this.insideCount_;
        result.outsideCount_ = this.outsideCount_;
        result.replace_ = this.replace_;
        result.msgType_ = this.msgType_;
        result.latestTime_ = this.latestTime_;
        // If this builder owns a mutable list, it freezes it into an unmodifiable view and drops
        // ownership, so the message and the builder share one list and the next builder write
        // copies it first. Example: after addChatMsgIds("a"), bitField0_ is 512; here it becomes
        // 0, and a later add makes a fresh copy, leaving the built message with only "a".
        if ((this.bitField0_ & 512) == 512) {
            this.chatMsgIds_ = this.chatMsgIds_.getUnmodifiableView();
            this.bitField0_ &= -513;
        }

        result.chatMsgIds_ = this.chatMsgIds_;
        result.needAck_ = this.needAck_;
        result.custom_ = this.custom_;
        result.fromMe_ = this.fromMe_;
        result.bitField0_ = 0;
        this.onBuilt();
        return result;
    }

    /**
     * A message of this type takes the typed merge; any other Message goes to the superclass's
     * generic merge.
     */
    public PushMode$JiemoPushMessage$Builder mergeFrom(Message other) {
        return other instanceof PushMode$JiemoPushMessage ? this.mergeFrom((PushMode$JiemoPushMessage)other) : super.mergeFrom(other);
    }

    /**
     * Copies only fields of other that differ from zero, false or empty, so a merge can never
     * reset a field. Example: with type_ 5 here and other.getType() 0, type_ stays 5; with
     * other.getType() 3 it becomes 3. The default instance returns at once, with no change and no
     * onChanged call.
     */
    public PushMode$JiemoPushMessage$Builder mergeFrom(PushMode$JiemoPushMessage other) {
        if (other == PushMode$JiemoPushMessage.getDefaultInstance()) {
            return this;
        } else {
            // Existing content is merged with other's content rather than replaced.
            if (other.hasContent()) {
                this.mergeContent(other.getContent());
            }

            if (other.getType() != 0) {
                this.setType(other.getType());
            }

            if (!other.getSession().isEmpty()) {
                // Takes other's stored object directly rather than the String that getSession
                // would produce.
                this.session_ = other.session_;
                this.onChanged();
            }

            if (!other.getMsgId().isEmpty()) {
                this.msgId_ = other.msgId_;
                this.onChanged();
            }

            if (other.getInsideCount() != 0L) {
                this.setInsideCount(other.getInsideCount());
            }

            if (other.getOutsideCount() != 0L) {
                this.setOutsideCount(other.getOutsideCount());
            }

            if (other.getReplace()) {
                this.setReplace(other.getReplace());
            }

            if (other.getMsgType() != 0) {
                this.setMsgType(other.getMsgType());
            }

            if (other.getLatestTime() != 0L) {
                this.setLatestTime(other.getLatestTime());
            }

            // Ids are appended, not replaced, and duplicates are kept. If this list is empty, it
            // adopts other's list and clears ownership, so that shared list is copied before any
            // later write. Otherwise it makes its own copy and adds other's ids after the existing
            // ones.
            if (!other.chatMsgIds_.isEmpty()) {
                if (this.chatMsgIds_.isEmpty()) {
                    this.chatMsgIds_ = other.chatMsgIds_;
                    this.bitField0_ &= -513;
                } else {
                    this.ensureChatMsgIdsIsMutable();
                    this.chatMsgIds_.addAll(other.chatMsgIds_);
                }

                this.onChanged();
            }

            if (other.getNeedAck()) {
                this.setNeedAck(other.getNeedAck());
            }

            if (!other.getCustom().isEmpty()) {
                this.custom_ = other.custom_;
                this.onChanged();
            }

            if (other.getFromMe()) {
                this.setFromMe(other.getFromMe());
            }

            this.onChanged();
            return this;
        }
    }

    /**
     * Always returns true, so no state of this builder fails this check.
     */
    public final boolean isInitialized() {
        return true;
    }

    public PushMode$JiemoPushMessage$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        PushMode$JiemoPushMessage parsedMessage = null;

        try {
            parsedMessage = (PushMode$JiemoPushMessage)PushMode$JiemoPushMessage.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // The partly read message is kept so the finally block can merge the fields read
            // before the error, and the same exception then escapes.
            parsedMessage = (PushMode$JiemoPushMessage)e.getUnfinishedMessage();
            throw rethrow(e);
        } finally {
            // Runs on success and on failure; when nothing was parsed, parsedMessage is null and
            // nothing is merged.
            if (parsedMessage != null) {
                this.mergeFrom(parsedMessage);
            }

        }

        return this;
    }

    /**
     * Content counts as present if either holder is set, so calling getContentBuilder alone makes
     * this true.
     */
    public boolean hasContent() {
        return this.contentBuilder_ != null || this.content_ != null;
    }

    /**
     * Never returns null; with no content set it returns the PrivateMsgInfo default instance.
     */
    public AbsChatMsg$PrivateMsgInfo getContent() {
        return this.contentBuilder_ == null ? (this.content_ == null ? AbsChatMsg$PrivateMsgInfo.getDefaultInstance() : this.content_) : (AbsChatMsg$PrivateMsgInfo)this.contentBuilder_.getMessage();
    }

    /**
     * Only the plain path checks for null. Once a field builder exists, the value goes to it and
     * builder mode stays active.
     */
    public PushMode$JiemoPushMessage$Builder setContent(AbsChatMsg$PrivateMsgInfo value) {
        if (this.contentBuilder_ == null) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.content_ = value;
            this.onChanged();
        } else {
            this.contentBuilder_.setMessage(value);
        }

        return this;
    }

    /**
     * builderForValue is built at call time, so later changes to that builder are not seen here.
     */
    public PushMode$JiemoPushMessage$Builder setContent(AbsChatMsg$PrivateMsgInfo$Builder builderForValue) {
        if (this.contentBuilder_ == null) {
            this.content_ = builderForValue.build();
            this.onChanged();
        } else {
            this.contentBuilder_.setMessage(builderForValue.build());
        }

        return this;
    }

    /**
     * When content already exists, value is merged over it by PrivateMsgInfo's own merge and a new
     * partial value is stored. When no content exists, value is adopted as it is.
     */
    public PushMode$JiemoPushMessage$Builder mergeContent(AbsChatMsg$PrivateMsgInfo value) {
        if (this.contentBuilder_ == null) {
            if (this.content_ != null) {
                this.content_ = AbsChatMsg$PrivateMsgInfo.newBuilder(this.content_).mergeFrom(value).buildPartial();
            } else {
                this.content_ = value;
            }

            this.onChanged();
        } else {
            this.contentBuilder_.mergeFrom(value);
        }

        return this;
    }

    /**
     * Returns content to unset. In builder mode the field builder is dropped, which detaches any
     * builder obtained earlier from getContentBuilder.
     */
    public PushMode$JiemoPushMessage$Builder clearContent() {
        if (this.contentBuilder_ == null) {
            this.content_ = null;
            this.onChanged();
        } else {
            this.content_ = null;
            this.contentBuilder_ = null;
        }

        return this;
    }

    /**
     * Switches content into builder mode and returns a nested builder whose edits show up in this
     * builder's content until clear or clearContent drops it.
     */
    public AbsChatMsg$PrivateMsgInfo$Builder getContentBuilder() {
        this.onChanged();
        return (AbsChatMsg$PrivateMsgInfo$Builder)this.getContentFieldBuilder().getBuilder();
    }

    public AbsChatMsg$PrivateMsgInfoOrBuilder getContentOrBuilder() {
        return this.contentBuilder_ != null ? (AbsChatMsg$PrivateMsgInfoOrBuilder)this.contentBuilder_.getMessageOrBuilder() : (this.content_ == null ? AbsChatMsg$PrivateMsgInfo.getDefaultInstance() : this.content_);
    }

    /**
     * On first use, creates the field builder seeded with the current content or the default
     * instance. It then nulls content_ so only one holder is active from then on.
     */
    private SingleFieldBuilder<AbsChatMsg$PrivateMsgInfo, AbsChatMsg$PrivateMsgInfo$Builder, AbsChatMsg$PrivateMsgInfoOrBuilder> getContentFieldBuilder() {
        if (this.contentBuilder_ == null) {
            this.contentBuilder_ = new SingleFieldBuilder<>(this.getContent(), this.getParentForChildren(), this.isClean());
            this.content_ = null;
        }

        return this.contentBuilder_;
    }

    public int getType() {
        return this.type_;
    }

    public PushMode$JiemoPushMessage$Builder setType(int value) {
        this.type_ = value;
        this.onChanged();
        return this;
    }

    public PushMode$JiemoPushMessage$Builder clearType() {
        this.type_ = 0;
        this.onChanged();
        return this;
    }

    /**
     * Decodes stored bytes on demand and caches the String only when the bytes are valid UTF-8.
     * Invalid bytes stay stored as they are, so getSessionBytes still returns the exact original
     * bytes.
     */
    public String getSession() {
        Object ref = this.session_;
        if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.session_ = s;
            }

            return s;
        } else {
            return (String)ref;
        }
    }

    /**
     * Encodes a stored String as UTF-8 once and caches the ByteString in its place.
     */
    public ByteString getSessionBytes() {
        Object ref = this.session_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.session_ = b;
            return b;
        } else {
            return (ByteString)ref;
        }
    }

    public PushMode$JiemoPushMessage$Builder setSession(String value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.session_ = value;
            this.onChanged();
            return this;
        }
    }

    /**
     * Resets to the value held by the message type's default instance.
     */
    public PushMode$JiemoPushMessage$Builder clearSession() {
        this.session_ = PushMode$JiemoPushMessage.getDefaultInstance().getSession();
        this.onChanged();
        return this;
    }

    /**
     * Stores the bytes without a UTF-8 check; getSession decides on read whether to cache a
     * String.
     */
    public PushMode$JiemoPushMessage$Builder setSessionBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.session_ = value;
            this.onChanged();
            return this;
        }
    }

    /**
     * Uses the same lazy conversion as getSession, keeping invalid UTF-8 bytes as stored.
     */
    public String getMsgId() {
        Object ref = this.msgId_;
        if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.msgId_ = s;
            }

            return s;
        } else {
            return (String)ref;
        }
    }

    public ByteString getMsgIdBytes() {
        Object ref = this.msgId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.msgId_ = b;
            return b;
        } else {
            return (ByteString)ref;
        }
    }

    public PushMode$JiemoPushMessage$Builder setMsgId(String value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.msgId_ = value;
            this.onChanged();
            return this;
        }
    }

    public PushMode$JiemoPushMessage$Builder clearMsgId() {
        this.msgId_ = PushMode$JiemoPushMessage.getDefaultInstance().getMsgId();
        this.onChanged();
        return this;
    }

    public PushMode$JiemoPushMessage$Builder setMsgIdBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.msgId_ = value;
            this.onChanged();
            return this;
        }
    }

    public long getInsideCount() {
        return this.insideCount_;
    }

    /**
     * Any long is accepted, including negatives, but mergeFrom copies only a non-zero value.
     */
    public PushMode$JiemoPushMessage$Builder setInsideCount(long value) {
        this.insideCount_ = value;
        this.onChanged();
        return this;
    }

    public PushMode$JiemoPushMessage$Builder clearInsideCount() {
        this.insideCount_ = 0L;
        this.onChanged();
        return this;
    }

    public long getOutsideCount() {
        return this.outsideCount_;
    }

    public PushMode$JiemoPushMessage$Builder setOutsideCount(long value) {
        this.outsideCount_ = value;
        this.onChanged();
        return this;
    }

    public PushMode$JiemoPushMessage$Builder clearOutsideCount() {
        this.outsideCount_ = 0L;
        this.onChanged();
        return this;
    }

    public boolean getReplace() {
        return this.replace_;
    }

    /**
     * A false set here is stored, but mergeFrom never copies a false value from another message.
     */
    public PushMode$JiemoPushMessage$Builder setReplace(boolean value) {
        this.replace_ = value;
        this.onChanged();
        return this;
    }

    public PushMode$JiemoPushMessage$Builder clearReplace() {
        this.replace_ = false;
        this.onChanged();
        return this;
    }

    public int getMsgType() {
        return this.msgType_;
    }

    public PushMode$JiemoPushMessage$Builder setMsgType(int value) {
        this.msgType_ = value;
        this.onChanged();
        return this;
    }

    public PushMode$JiemoPushMessage$Builder clearMsgType() {
        this.msgType_ = 0;
        this.onChanged();
        return this;
    }

    public long getLatestTime() {
        return this.latestTime_;
    }

    public PushMode$JiemoPushMessage$Builder setLatestTime(long value) {
        this.latestTime_ = value;
        this.onChanged();
        return this;
    }

    public PushMode$JiemoPushMessage$Builder clearLatestTime() {
        this.latestTime_ = 0L;
        this.onChanged();
        return this;
    }

    /**
     * Before the first write it copies a list this builder does not own, then marks ownership so
     * later writes skip the copy. Example: after buildPartial clears bit 512, addChatMsgIds copies
     * the shared list and the built message keeps its old ids.
     */
    private void ensureChatMsgIdsIsMutable() {
        if ((this.bitField0_ & 512) != 512) {
            this.chatMsgIds_ = new LazyStringArrayList(this.chatMsgIds_);
            this.bitField0_ |= 512;
        }

    }

    /**
     * Returns a read-only view; writes go through the set and add methods.
     */
    public ProtocolStringList getChatMsgIdsList() {
        return this.chatMsgIds_.getUnmodifiableView();
    }

    public int getChatMsgIdsCount() {
        return this.chatMsgIds_.size();
    }

    /**
     * An index outside 0 to count minus one throws, as List.get does.
     */
    public String getChatMsgIds(int index) {
        return (String)this.chatMsgIds_.get(index);
    }

    public ByteString getChatMsgIdsBytes(int index) {
        return this.chatMsgIds_.getByteString(index);
    }

    /**
     * Replaces an existing entry only, so the index must already be in range.
     */
    public PushMode$JiemoPushMessage$Builder setChatMsgIds(int index, String value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.ensureChatMsgIdsIsMutable();
            this.chatMsgIds_.set(index, value);
            this.onChanged();
            return this;
        }
    }

    public PushMode$JiemoPushMessage$Builder addChatMsgIds(String value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.ensureChatMsgIdsIsMutable();
            this.chatMsgIds_.add(value);
            this.onChanged();
            return this;
        }
    }

    /**
     * Appends every element of values after the current ids.
     */
    public PushMode$JiemoPushMessage$Builder addAllChatMsgIds(Iterable<String> values) {
        this.ensureChatMsgIdsIsMutable();
        AbstractMessageLite$Builder.addAll(values, this.chatMsgIds_);
        this.onChanged();
        return this;
    }

    /**
     * Points back at the shared empty list and drops ownership instead of clearing in place, so a
     * list still shared with a built message is left intact.
     */
    public PushMode$JiemoPushMessage$Builder clearChatMsgIds() {
        this.chatMsgIds_ = LazyStringArrayList.EMPTY;
        this.bitField0_ &= -513;
        this.onChanged();
        return this;
    }

    /**
     * Stores raw bytes, which getChatMsgIds converts to a String when read.
     */
    public PushMode$JiemoPushMessage$Builder addChatMsgIdsBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.ensureChatMsgIdsIsMutable();
            this.chatMsgIds_.add(value);
            this.onChanged();
            return this;
        }
    }

    public boolean getNeedAck() {
        return this.needAck_;
    }

    public PushMode$JiemoPushMessage$Builder setNeedAck(boolean value) {
        this.needAck_ = value;
        this.onChanged();
        return this;
    }

    public PushMode$JiemoPushMessage$Builder clearNeedAck() {
        this.needAck_ = false;
        this.onChanged();
        return this;
    }

    /**
     * Uses the same lazy conversion as getSession, keeping invalid UTF-8 bytes as stored.
     */
    public String getCustom() {
        Object ref = this.custom_;
        if (!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.custom_ = s;
            }

            return s;
        } else {
            return (String)ref;
        }
    }

    /**
     * Encodes a stored String once and caches the bytes in its place.
     */
    public ByteString getCustomBytes() {
        Object ref = this.custom_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.custom_ = b;
            return b;
        } else {
            return (ByteString)ref;
        }
    }

    public PushMode$JiemoPushMessage$Builder setCustom(String value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.custom_ = value;
            this.onChanged();
            return this;
        }
    }

    /**
     * Resets to the default instance's value for this field.
     */
    public PushMode$JiemoPushMessage$Builder clearCustom() {
        this.custom_ = PushMode$JiemoPushMessage.getDefaultInstance().getCustom();
        this.onChanged();
        return this;
    }

    /**
     * Stores the bytes without a UTF-8 check.
     */
    public PushMode$JiemoPushMessage$Builder setCustomBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.custom_ = value;
            this.onChanged();
            return this;
        }
    }

    public boolean getFromMe() {
        return this.fromMe_;
    }

    public PushMode$JiemoPushMessage$Builder setFromMe(boolean value) {
        this.fromMe_ = value;
        this.onChanged();
        return this;
    }

    public PushMode$JiemoPushMessage$Builder clearFromMe() {
        this.fromMe_ = false;
        this.onChanged();
        return this;
    }

    public final PushMode$JiemoPushMessage$Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return this;
    }

    public final PushMode$JiemoPushMessage$Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return this;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
