/*
 * Collects the fields of a MultBodyMsg (a title, an optional cover image, an optional goto page
 * and a repeated list of items) and turns them into an immutable message through build or
 * buildPartial. Each message-typed field lives either as a plain value or inside a field builder.
 * Once a nested builder is requested, the field builder takes over and the plain field is nulled,
 * so every accessor first checks which form is active. The items list is shared copy-on-write: bit
 * 0x8 of bitField0_ marks when items_ is this builder's own ArrayList, and any path that hands the
 * list to a message or adopts another message's list clears that bit. Setters, merges from other
 * messages and parsing from a CodedInputStream all feed the same fields, and the parse path
 * funnels into mergeFrom(MultBodyMsg).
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

public final class AbsChatMsg$MultBodyMsg$Builder extends GeneratedMessage$Builder<AbsChatMsg$MultBodyMsg$Builder> implements AbsChatMsg$MultBodyMsgOrBuilder {
    /**
     * Only bit 0x8 is used here; when set, items_ is a private ArrayList this builder may mutate
     * in place, and when clear, items_ may be shared and must be copied before any change.
     */
    private int bitField0_;
    /**
     * Holds either a String or a ByteString, and the title getters swap between the two forms
     * lazily.
     */
    private Object title_ = "";
    /**
     * Null means unset, and it is only meaningful while coverImageBuilder_ is null because
     * switching to the field builder nulls it.
     */
    private AbsChatMsg$ImageInfo coverImage_ = null;
    private SingleFieldBuilder<AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder> coverImageBuilder_;
    private AbsChatMsg$PushInfo gotoPage_ = null;
    private SingleFieldBuilder<AbsChatMsg$PushInfo, AbsChatMsg$PushInfo$Builder, AbsChatMsg$PushInfoOrBuilder> gotoPageBuilder_;
    /**
     * Starts as the shared immutable empty list with the ownership bit clear, and becomes null
     * once itemsBuilder_ takes over.
     */
    private java.util.List<AbsChatMsg$MultBodyMsgItem> items_ = java.util.Collections.emptyList();
    private RepeatedFieldBuilder<AbsChatMsg$MultBodyMsgItem, AbsChatMsg$MultBodyMsgItem$Builder, AbsChatMsg$MultBodyMsgItemOrBuilder> itemsBuilder_;
    public static final Descriptors$Descriptor getDescriptor() {
        return AbsChatMsg.internal_static_MultBodyMsg_descriptor;
    }

    /**
     * Ties the descriptor's accessor table to the message and builder classes so reflective field
     * access through the superclass works.
     */
    protected GeneratedMessage$FieldAccessorTable internalGetFieldAccessorTable() {
        return AbsChatMsg.internal_static_MultBodyMsg_fieldAccessorTable.ensureFieldAccessorsInitialized(
                AbsChatMsg$MultBodyMsg.class, AbsChatMsg$MultBodyMsg$Builder.class);
    }

    AbsChatMsg$MultBodyMsg$Builder() {
        maybeForceBuilderInitialization();
    }

    /**
     * Used when this builder is nested inside another builder, so changes here are reported to
     * that parent.
     */
    private AbsChatMsg$MultBodyMsg$Builder(
            GeneratedMessage$BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
    }
    /**
     * When the message class forces field builders, items switch to builder mode at construction;
     * the cover image and goto page still stay plain until a builder for them is asked for.
     */
    private void maybeForceBuilderInitialization() {
        if (AbsChatMsg$MultBodyMsg.alwaysUseFieldBuilders) {
            getItemsFieldBuilder();
        }
    }
    /**
     * The single message fields drop their field builders entirely, but the repeated field builder
     * is only emptied and kept, so items remain in builder mode after clear.
     */
    public AbsChatMsg$MultBodyMsg$Builder clear() {
        super.clear();
        title_ = "";
        if (coverImageBuilder_ == null) {
            coverImage_ = null;
        } else {
            coverImage_ = null;
            coverImageBuilder_ = null;
        }
        if (gotoPageBuilder_ == null) {
            gotoPage_ = null;
        } else {
            gotoPage_ = null;
            gotoPageBuilder_ = null;
        }
        if (itemsBuilder_ == null) {
            items_ = java.util.Collections.emptyList();
            // Clearing the ownership bit matters because the empty list is shared; the next add
            // then copies into a new ArrayList instead of mutating it.
            bitField0_ = (bitField0_ & ~0x00000008);
        } else {
            itemsBuilder_.clear();
        }
        return this;
    }

    public Descriptors$Descriptor getDescriptorForType() {
        return AbsChatMsg.internal_static_MultBodyMsg_descriptor;
    }

    public AbsChatMsg$MultBodyMsg getDefaultInstanceForType() {
        return AbsChatMsg$MultBodyMsg.getDefaultInstance();
    }

    /**
     * Differs from buildPartial only by the isInitialized check on the result, throwing an
     * uninitialized-message exception when that check fails.
     */
    public AbsChatMsg$MultBodyMsg build() {
        AbsChatMsg$MultBodyMsg result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Copies each field's current form into a new message, building nested field builders where
     * they are active.
     */
    public AbsChatMsg$MultBodyMsg buildPartial() {
        AbsChatMsg$MultBodyMsg result = new AbsChatMsg$MultBodyMsg(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        result.title_ = title_;
        if (coverImageBuilder_ == null) {
            result.coverImage_ = coverImage_;
        } else {
            result.coverImage_ = coverImageBuilder_.build();
        }
        if (gotoPageBuilder_ == null) {
            result.gotoPage_ = gotoPage_;
        } else {
            result.gotoPage_ = gotoPageBuilder_.build();
        }
        if (itemsBuilder_ == null) {
            // Example: after two addItems calls the bit is set and items_ is an ArrayList of two;
            // here it is wrapped read-only and the bit cleared, so a later addItems copies into a
            // fresh list of three while the built message keeps its two.
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                items_ = java.util.Collections.unmodifiableList(items_);
                bitField0_ = (bitField0_ & ~0x00000008);
            }
            result.items_ = items_;
        } else {
            result.items_ = itemsBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
    }

    /**
     * Messages of this exact type take the typed merge below; any other Message falls back to the
     * superclass's descriptor-driven merge.
     */
    public AbsChatMsg$MultBodyMsg$Builder mergeFrom(Message other) {
        if (other instanceof AbsChatMsg$MultBodyMsg) {
            return mergeFrom((AbsChatMsg$MultBodyMsg)other);
        } else {
            super.mergeFrom(other);
            return this;
        }
    }

    public AbsChatMsg$MultBodyMsg$Builder mergeFrom(AbsChatMsg$MultBodyMsg other) {
        // Merging the shared default instance changes nothing. The check is by identity, so an
        // empty but distinct message still walks the field checks below.
        if (other == AbsChatMsg$MultBodyMsg.getDefaultInstance()) return this;
        // An empty title counts as absent and never overwrites one already set; a non-empty one
        // replaces it, copied in whichever form, String or ByteString, the other message holds.
        if (!other.getTitle().isEmpty()) {
            title_ = other.title_;
            onChanged();
        }
        // Nested messages are merged field by field rather than replaced.
        if (other.hasCoverImage()) {
            mergeCoverImage(other.getCoverImage());
        }
        if (other.hasGotoPage()) {
            mergeGotoPage(other.getGotoPage());
        }
        if (itemsBuilder_ == null) {
            if (!other.items_.isEmpty()) {
                // When this builder has no items, the other message's list is adopted without
                // copying; clearing the bit forces a copy on the next mutation so that list is
                // never altered.
                if (items_.isEmpty()) {
                    items_ = other.items_;
                    bitField0_ = (bitField0_ & ~0x00000008);
                } else {
                    ensureItemsIsMutable();
                    items_.addAll(other.items_);
                }
                onChanged();
            }
        } else {
            if (!other.items_.isEmpty()) {
                // An empty field builder is thrown away and the builder drops back to list mode
                // sharing the other list, recreating a field builder only when the class forces
                // it; otherwise the items are appended to the existing builder.
                if (itemsBuilder_.isEmpty()) {
                    itemsBuilder_.dispose();
                    itemsBuilder_ = null;
                    items_ = other.items_;
                    bitField0_ = (bitField0_ & ~0x00000008);
                    itemsBuilder_ =
                            AbsChatMsg$MultBodyMsg.alwaysUseFieldBuilders ?
                                    getItemsFieldBuilder() : null;
                } else {
                    itemsBuilder_.addAllMessages(other.items_);
                }
            }
        }
        onChanged();
        return this;
    }

    public final boolean isInitialized() {
        return true;
    }

    /**
     * Parses a whole message first and then merges it. The finally block merges whatever was read
     * even when parsing fails, so a truncated stream leaves the fields decoded before the error in
     * this builder while the exception still propagates.
     */
    public AbsChatMsg$MultBodyMsg$Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) {
        try {
            AbsChatMsg$MultBodyMsg parsedMessage = null;
            try {
                parsedMessage = AbsChatMsg$MultBodyMsg.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (AbsChatMsg$MultBodyMsg) e.getUnfinishedMessage();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        } catch (Throwable thrown) {
            // checked exceptions pass through without a throws clause
            throw rethrow$(thrown);
        }
    }

    /**
     * Decodes a ByteString into a String and caches it only when the bytes are valid UTF-8, so
     * invalid bytes are decoded again on every call and getTitleBytes keeps returning the original
     * bytes.
     */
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
    /**
     * Encodes a String once and caches the ByteString in title_; a later getTitle decodes it back,
     * so the cached form can flip between the two.
     */
    public ByteString getTitleBytes() {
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
    public AbsChatMsg$MultBodyMsg$Builder setTitle(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        title_ = value;
        onChanged();
        return this;
    }
    public AbsChatMsg$MultBodyMsg$Builder clearTitle() {

        title_ = AbsChatMsg$MultBodyMsg.getDefaultInstance().getTitle();
        onChanged();
        return this;
    }
    /**
     * Stores the bytes as given without checking that they are valid UTF-8.
     */
    public AbsChatMsg$MultBodyMsg$Builder setTitleBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }

        title_ = value;
        onChanged();
        return this;
    }

    /**
     * True whenever either form is present, even if the field builder holds only a default value.
     */
    public boolean hasCoverImage() {
        return coverImageBuilder_ != null || coverImage_ != null;
    }
    /**
     * Never returns null; an unset field reads as the ImageInfo default instance.
     */
    public AbsChatMsg$ImageInfo getCoverImage() {
        if (coverImageBuilder_ == null) {
            return coverImage_ == null ? AbsChatMsg$ImageInfo.getDefaultInstance() : coverImage_;
        } else {
            return coverImageBuilder_.getMessage();
        }
    }
    /**
     * Null is rejected here only in plain mode; in builder mode the value goes straight to
     * setMessage.
     */
    public AbsChatMsg$MultBodyMsg$Builder setCoverImage(AbsChatMsg$ImageInfo value) {
        if (coverImageBuilder_ == null) {
            if (value == null) {
                throw new NullPointerException();
            }
            coverImage_ = value;
            onChanged();
        } else {
            coverImageBuilder_.setMessage(value);
        }

        return this;
    }
    /**
     * The given builder is built at call time, so later edits to it do not reach this field.
     */
    public AbsChatMsg$MultBodyMsg$Builder setCoverImage(
            AbsChatMsg$ImageInfo$Builder builderForValue) {
        if (coverImageBuilder_ == null) {
            coverImage_ = builderForValue.build();
            onChanged();
        } else {
            coverImageBuilder_.setMessage(builderForValue.build());
        }

        return this;
    }
    /**
     * With a value already set, a new builder seeded from it merges the argument over it and uses
     * buildPartial, so no initialization check runs; with nothing set, the argument is taken as
     * is.
     */
    public AbsChatMsg$MultBodyMsg$Builder mergeCoverImage(AbsChatMsg$ImageInfo value) {
        if (coverImageBuilder_ == null) {
            if (coverImage_ != null) {
                coverImage_ = AbsChatMsg$ImageInfo.newBuilder(coverImage_).mergeFrom(value).buildPartial();
            } else {
                coverImage_ = value;
            }
            onChanged();
        } else {
            coverImageBuilder_.mergeFrom(value);
        }

        return this;
    }
    /**
     * In builder mode the field builder is dropped, so a builder previously returned by
     * getCoverImageBuilder no longer feeds into this message.
     */
    public AbsChatMsg$MultBodyMsg$Builder clearCoverImage() {
        if (coverImageBuilder_ == null) {
            coverImage_ = null;
            onChanged();
        } else {
            coverImage_ = null;
            coverImageBuilder_ = null;
        }

        return this;
    }
    /**
     * Switches the field to builder mode, so edits made on the returned builder show up in the
     * next build.
     */
    public AbsChatMsg$ImageInfo$Builder getCoverImageBuilder() {
        onChanged();
        return getCoverImageFieldBuilder().getBuilder();
    }
    public AbsChatMsg$ImageInfoOrBuilder getCoverImageOrBuilder() {
        if (coverImageBuilder_ != null) {
            return coverImageBuilder_.getMessageOrBuilder();
        } else {
            return coverImage_ == null ?
                    AbsChatMsg$ImageInfo.getDefaultInstance() : coverImage_;
        }
    }
    /**
     * Seeds the field builder with the current value or the default, registers this builder as
     * parent for change notices, and nulls coverImage_ so only one form is active.
     */
    private SingleFieldBuilder<
            AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder>
    getCoverImageFieldBuilder() {
        if (coverImageBuilder_ == null) {
            coverImageBuilder_ = new SingleFieldBuilder<
                    AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder>(
                    getCoverImage(),
                    getParentForChildren(),
                    isClean());
            coverImage_ = null;
        }
        return coverImageBuilder_;
    }

    /**
     * The goto-page members follow the same two-form rule as the cover image: gotoPage_ and
     * gotoPageBuilder_ are not both in use, and presence means either one is non-null.
     */
    public boolean hasGotoPage() {
        return gotoPageBuilder_ != null || gotoPage_ != null;
    }
    public AbsChatMsg$PushInfo getGotoPage() {
        if (gotoPageBuilder_ == null) {
            return gotoPage_ == null ? AbsChatMsg$PushInfo.getDefaultInstance() : gotoPage_;
        } else {
            return gotoPageBuilder_.getMessage();
        }
    }
    public AbsChatMsg$MultBodyMsg$Builder setGotoPage(AbsChatMsg$PushInfo value) {
        if (gotoPageBuilder_ == null) {
            if (value == null) {
                throw new NullPointerException();
            }
            gotoPage_ = value;
            onChanged();
        } else {
            gotoPageBuilder_.setMessage(value);
        }

        return this;
    }
    public AbsChatMsg$MultBodyMsg$Builder setGotoPage(
            AbsChatMsg$PushInfo$Builder builderForValue) {
        if (gotoPageBuilder_ == null) {
            gotoPage_ = builderForValue.build();
            onChanged();
        } else {
            gotoPageBuilder_.setMessage(builderForValue.build());
        }

        return this;
    }
    /**
     * Same merge rule as the cover image: existing fields are merged over with buildPartial,
     * otherwise the argument is adopted directly.
     */
    public AbsChatMsg$MultBodyMsg$Builder mergeGotoPage(AbsChatMsg$PushInfo value) {
        if (gotoPageBuilder_ == null) {
            if (gotoPage_ != null) {
                gotoPage_ = AbsChatMsg$PushInfo.newBuilder(gotoPage_).mergeFrom(value).buildPartial();
            } else {
                gotoPage_ = value;
            }
            onChanged();
        } else {
            gotoPageBuilder_.mergeFrom(value);
        }

        return this;
    }
    public AbsChatMsg$MultBodyMsg$Builder clearGotoPage() {
        if (gotoPageBuilder_ == null) {
            gotoPage_ = null;
            onChanged();
        } else {
            gotoPage_ = null;
            gotoPageBuilder_ = null;
        }

        return this;
    }
    public AbsChatMsg$PushInfo$Builder getGotoPageBuilder() {
        onChanged();
        return getGotoPageFieldBuilder().getBuilder();
    }
    public AbsChatMsg$PushInfoOrBuilder getGotoPageOrBuilder() {
        if (gotoPageBuilder_ != null) {
            return gotoPageBuilder_.getMessageOrBuilder();
        } else {
            return gotoPage_ == null ?
                    AbsChatMsg$PushInfo.getDefaultInstance() : gotoPage_;
        }
    }
    /**
     * Seeds from getGotoPage() and nulls gotoPage_ so later reads go through the field builder.
     */
    private SingleFieldBuilder<
            AbsChatMsg$PushInfo, AbsChatMsg$PushInfo$Builder, AbsChatMsg$PushInfoOrBuilder>
    getGotoPageFieldBuilder() {
        if (gotoPageBuilder_ == null) {
            gotoPageBuilder_ = new SingleFieldBuilder<
                    AbsChatMsg$PushInfo, AbsChatMsg$PushInfo$Builder, AbsChatMsg$PushInfoOrBuilder>(
                    getGotoPage(),
                    getParentForChildren(),
                    isClean());
            gotoPage_ = null;
        }
        return gotoPageBuilder_;
    }

    /**
     * Copy-on-write step. If the list may be shared, such as the empty list, another message's
     * list or one already handed to a built message, it is copied into a new ArrayList and the bit
     * marks it as owned.
     */
    private void ensureItemsIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
            items_ = new java.util.ArrayList<AbsChatMsg$MultBodyMsgItem>(items_);
            bitField0_ |= 0x00000008;
        }
    }

    /**
     * In list mode this is a read-only view, so callers cannot change items_ without going through
     * the ownership check.
     */
    public java.util.List<AbsChatMsg$MultBodyMsgItem> getItemsList() {
        if (itemsBuilder_ == null) {
            return java.util.Collections.unmodifiableList(items_);
        } else {
            return itemsBuilder_.getMessageList();
        }
    }
    public int getItemsCount() {
        if (itemsBuilder_ == null) {
            return items_.size();
        } else {
            return itemsBuilder_.getCount();
        }
    }
    /**
     * An out-of-range index fails in the underlying list or field builder; nothing here checks
     * bounds.
     */
    public AbsChatMsg$MultBodyMsgItem getItems(int index) {
        if (itemsBuilder_ == null) {
            return items_.get(index);
        } else {
            return itemsBuilder_.getMessage(index);
        }
    }
    /**
     * The copy happens before set, so a list shared with a built message or another message stays
     * untouched.
     */
    public AbsChatMsg$MultBodyMsg$Builder setItems(
            int index, AbsChatMsg$MultBodyMsgItem value) {
        if (itemsBuilder_ == null) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureItemsIsMutable();
            items_.set(index, value);
            onChanged();
        } else {
            itemsBuilder_.setMessage(index, value);
        }
        return this;
    }
    public AbsChatMsg$MultBodyMsg$Builder setItems(
            int index, AbsChatMsg$MultBodyMsgItem$Builder builderForValue) {
        if (itemsBuilder_ == null) {
            ensureItemsIsMutable();
            items_.set(index, builderForValue.build());
            onChanged();
        } else {
            itemsBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
    }
    public AbsChatMsg$MultBodyMsg$Builder addItems(AbsChatMsg$MultBodyMsgItem value) {
        if (itemsBuilder_ == null) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureItemsIsMutable();
            items_.add(value);
            onChanged();
        } else {
            itemsBuilder_.addMessage(value);
        }
        return this;
    }
    /**
     * The index may equal the current count to append; a larger one makes ArrayList.add throw
     * IndexOutOfBoundsException after the copy has already been made.
     */
    public AbsChatMsg$MultBodyMsg$Builder addItems(
            int index, AbsChatMsg$MultBodyMsgItem value) {
        if (itemsBuilder_ == null) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureItemsIsMutable();
            items_.add(index, value);
            onChanged();
        } else {
            itemsBuilder_.addMessage(index, value);
        }
        return this;
    }
    public AbsChatMsg$MultBodyMsg$Builder addItems(
            AbsChatMsg$MultBodyMsgItem$Builder builderForValue) {
        if (itemsBuilder_ == null) {
            ensureItemsIsMutable();
            items_.add(builderForValue.build());
            onChanged();
        } else {
            itemsBuilder_.addMessage(builderForValue.build());
        }
        return this;
    }
    public AbsChatMsg$MultBodyMsg$Builder addItems(
            int index, AbsChatMsg$MultBodyMsgItem$Builder builderForValue) {
        if (itemsBuilder_ == null) {
            ensureItemsIsMutable();
            items_.add(index, builderForValue.build());
            onChanged();
        } else {
            itemsBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
    }
    /**
     * Copies the given values into the owned list through the protobuf helper.
     */
    public AbsChatMsg$MultBodyMsg$Builder addAllItems(
            Iterable<? extends AbsChatMsg$MultBodyMsgItem> values) {
        if (itemsBuilder_ == null) {
            ensureItemsIsMutable();
            AbstractMessageLite$Builder.addAll(
                    values, items_);
            onChanged();
        } else {
            itemsBuilder_.addAllMessages(values);
        }
        return this;
    }
    /**
     * Resets the list the same way clear does, dropping ownership so a later add copies instead of
     * mutating the shared empty list.
     */
    public AbsChatMsg$MultBodyMsg$Builder clearItems() {
        if (itemsBuilder_ == null) {
            items_ = java.util.Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000008);
            onChanged();
        } else {
            itemsBuilder_.clear();
        }
        return this;
    }
    public AbsChatMsg$MultBodyMsg$Builder removeItems(int index) {
        if (itemsBuilder_ == null) {
            ensureItemsIsMutable();
            items_.remove(index);
            onChanged();
        } else {
            itemsBuilder_.remove(index);
        }
        return this;
    }
    /**
     * Moves items into builder mode for good, even if the returned builder is only read.
     */
    public AbsChatMsg$MultBodyMsgItem$Builder getItemsBuilder(
            int index) {
        return getItemsFieldBuilder().getBuilder(index);
    }
    public AbsChatMsg$MultBodyMsgItemOrBuilder getItemsOrBuilder(
            int index) {
        if (itemsBuilder_ == null) {
            return items_.get(index);  } else {
            return itemsBuilder_.getMessageOrBuilder(index);
        }
    }
    public java.util.List<? extends AbsChatMsg$MultBodyMsgItemOrBuilder>
    getItemsOrBuilderList() {
        if (itemsBuilder_ != null) {
            return itemsBuilder_.getMessageOrBuilderList();
        } else {
            return java.util.Collections.unmodifiableList(items_);
        }
    }
    /**
     * Appends a builder seeded with an empty item, which counts toward getItemsCount at once.
     */
    public AbsChatMsg$MultBodyMsgItem$Builder addItemsBuilder() {
        return getItemsFieldBuilder().addBuilder(
                AbsChatMsg$MultBodyMsgItem.getDefaultInstance());
    }
    public AbsChatMsg$MultBodyMsgItem$Builder addItemsBuilder(
            int index) {
        return getItemsFieldBuilder().addBuilder(
                index, AbsChatMsg$MultBodyMsgItem.getDefaultInstance());
    }
    public java.util.List<AbsChatMsg$MultBodyMsgItem$Builder>
    getItemsBuilderList() {
        return getItemsFieldBuilder().getBuilderList();
    }
    /**
     * Hands the current list and its ownership flag to the new field builder, which can then tell
     * whether it may change the list in place or must copy it; items_ is nulled so every later
     * access goes through itemsBuilder_.
     */
    private RepeatedFieldBuilder<
            AbsChatMsg$MultBodyMsgItem, AbsChatMsg$MultBodyMsgItem$Builder, AbsChatMsg$MultBodyMsgItemOrBuilder>
    getItemsFieldBuilder() {
        if (itemsBuilder_ == null) {
            itemsBuilder_ = new RepeatedFieldBuilder<
                    AbsChatMsg$MultBodyMsgItem, AbsChatMsg$MultBodyMsgItem$Builder, AbsChatMsg$MultBodyMsgItemOrBuilder>(
                    items_,
                    ((bitField0_ & 0x00000008) == 0x00000008),
                    getParentForChildren(),
                    isClean());
            items_ = null;
        }
        return itemsBuilder_;
    }

    // unknown fields are ignored
    public final AbsChatMsg$MultBodyMsg$Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return this;
    }

    public final AbsChatMsg$MultBodyMsg$Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return this;
    }

    /**
     * The cast to T is erased, so the original throwable is thrown unchanged. The RuntimeException
     * return type lets callers write throw rethrow$(...), although the method never returns
     * normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
