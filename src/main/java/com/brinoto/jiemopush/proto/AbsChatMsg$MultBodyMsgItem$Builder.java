/*
 * Collects the fields of a MultBodyMsgItem and turns them into a message through build or
 * buildPartial. The fields are a text string and two optional nested messages, an image and a
 * goto-page push info. Each nested field is held as a plain message reference until a nested
 * builder is requested. From then on it lives in a SingleFieldBuilder, the plain reference is set
 * to null, and every accessor checks the field builder first. Merging from another message or from
 * a parsed stream copies only non-empty text and present nested fields, and calls onChanged so a
 * parent builder learns of the edit.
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
 * Builder for protobuf type {@code MultBodyMsgItem}
 */
public  final class AbsChatMsg$MultBodyMsgItem$Builder extends
        GeneratedMessage$Builder<AbsChatMsg$MultBodyMsgItem$Builder> implements
        AbsChatMsg$MultBodyMsgItemOrBuilder {
    /**
     * Holds either a String or a ByteString. getText and getTextBytes cache whichever form they
     * convert to.
     */
    private Object text_ = "";

    /**
     * Null means the image is absent, unless imageBuilder_ has taken ownership of the value.
     */
    private AbsChatMsg$ImageInfo image_ = null;
    /**
     * Created lazily by getImageFieldBuilder. Once it exists, all reads and writes of the image go
     * through it.
     */
    private SingleFieldBuilder<
            AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder> imageBuilder_;

    /**
     * Null means absent, unless gotoPageBuilder_ owns the value.
     */
    private AbsChatMsg$PushInfo gotoPage_ = null;

    private SingleFieldBuilder<AbsChatMsg$PushInfo, AbsChatMsg$PushInfo$Builder, AbsChatMsg$PushInfoOrBuilder> gotoPageBuilder_;

    public static final Descriptors$Descriptor getDescriptor() {
        return AbsChatMsg.internal_static_MultBodyMsgItem_descriptor;
    }

    protected GeneratedMessage$FieldAccessorTable internalGetFieldAccessorTable() {
        return AbsChatMsg.internal_static_MultBodyMsgItem_fieldAccessorTable
                .ensureFieldAccessorsInitialized(AbsChatMsg$MultBodyMsgItem.class,
                        AbsChatMsg$MultBodyMsgItem$Builder.class);
    }

    AbsChatMsg$MultBodyMsgItem$Builder() {
        maybeForceBuilderInitialization();
    }

    /**
     * The parent is notified through onChanged when this builder is nested inside another
     * builder's field.
     */
    private AbsChatMsg$MultBodyMsgItem$Builder(GeneratedMessage$BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
        if (AbsChatMsg$MultBodyMsgItem.alwaysUseFieldBuilders) {
        }
    }

    /**
     * Resets text and discards both field builders instead of clearing them, so builders handed
     * out earlier by getImageBuilder or getGotoPageBuilder no longer affect this one.
     */
    public AbsChatMsg$MultBodyMsgItem$Builder clear() {
        super.clear();
        text_ = "";

        if (imageBuilder_ == null) {
            image_ = null;
        } else {
            image_ = null;
            imageBuilder_ = null;
        }
        if (gotoPageBuilder_ == null) {
            gotoPage_ = null;
        } else {
            gotoPage_ = null;
            gotoPageBuilder_ = null;
        }
        return this;
    }

    public Descriptors$Descriptor getDescriptorForType() {
        return AbsChatMsg.internal_static_MultBodyMsgItem_descriptor;
    }

    public AbsChatMsg$MultBodyMsgItem getDefaultInstanceForType() {
        return AbsChatMsg$MultBodyMsgItem.getDefaultInstance();
    }

    /**
     * Throws if the built message reports itself uninitialized. The builder's own isInitialized
     * always returns true.
     */
    public AbsChatMsg$MultBodyMsgItem build() {
        AbsChatMsg$MultBodyMsgItem result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Copies text in its current String or ByteString form. Nested field builders are built, so
     * the result holds finished messages rather than live builders.
     */
    public AbsChatMsg$MultBodyMsgItem buildPartial() {
        AbsChatMsg$MultBodyMsgItem result = new AbsChatMsg$MultBodyMsgItem(this);
        result.text_ = text_;
        if (imageBuilder_ == null) {
            result.image_ = image_;
        } else {
            result.image_ = imageBuilder_.build();
        }
        if (gotoPageBuilder_ == null) {
            result.gotoPage_ = gotoPage_;
        } else {
            result.gotoPage_ = gotoPageBuilder_.build();
        }
        onBuilt();
        return result;
    }

    /**
     * A message of the same type takes the typed path. Any other message falls back to the
     * superclass's descriptor-based merge.
     */
    public AbsChatMsg$MultBodyMsgItem$Builder mergeFrom(Message other) {
        if (other instanceof AbsChatMsg$MultBodyMsgItem) {
            return mergeFrom((AbsChatMsg$MultBodyMsgItem) other);
        } else {
            super.mergeFrom(other);
            return this;
        }
    }

    public AbsChatMsg$MultBodyMsgItem$Builder mergeFrom(AbsChatMsg$MultBodyMsgItem other) {
        // Merging the default instance would change nothing, so it returns early without calling
        // onChanged.
        if (other == AbsChatMsg$MultBodyMsgItem.getDefaultInstance()) {
            return this;
        }
        // Empty text in other never overwrites this builder. With text "a" here, other "" leaves
        // "a" and other "b" gives "b". The raw text_ is copied, so its String or ByteString form
        // is kept.
        if (!other.getText().isEmpty()) {
            text_ = other.text_;
            onChanged();
        }
        // Present nested fields are merged field by field rather than replaced.
        if (other.hasImage()) {
            mergeImage(other.getImage());
        }
        if (other.hasGotoPage()) {
            mergeGotoPage(other.getGotoPage());
        }
        // Called even when other contributed nothing beyond the default.
        onChanged();
        return this;
    }

    public final boolean isInitialized() {
        return true;
    }

    /**
     * When parsing fails, the partly parsed message is still merged in the finally block before
     * the exception propagates, so fields read before the error are kept. A failure that yields no
     * unfinished message merges nothing.
     */
    public AbsChatMsg$MultBodyMsgItem$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        AbsChatMsg$MultBodyMsgItem parsedMessage = null;
        try {
            parsedMessage = AbsChatMsg$MultBodyMsgItem.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (AbsChatMsg$MultBodyMsgItem) e.getUnfinishedMessage();
            // Rethrows the checked parse exception without declaring it on this method.
            throw sneakyThrow(e);
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    /**
     * <pre>
     * 文本
     * </pre>
     */
    public String getText() {
        // Decodes stored bytes as UTF-8 and caches the String only when the bytes are valid UTF-8.
        // Invalid bytes therefore stay raw, getTextBytes still returns them unchanged, and each
        // getText call decodes them again.
        Object ref = text_;
        if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                text_ = s;
            }
            return s;
        } else {
            return (String) ref;
        }
    }

    /**
     * <pre>
     * 文本
     * </pre>
     */
    public ByteString getTextBytes() {
        Object ref = text_;
        // Encodes the String once and replaces it with the ByteString. A later getText decodes
        // that ByteString again.
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            text_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * <pre>
     * 文本
     * </pre>
     */
    public AbsChatMsg$MultBodyMsgItem$Builder setText(
            String value) {
        // Null is rejected. An empty string is accepted, and mergeFrom treats it as unset.
        if (value == null) {
            throw new NullPointerException();
        }

        text_ = value;
        onChanged();
        return this;
    }

    /**
     * <pre>
     * 文本
     * </pre>
     */
    public AbsChatMsg$MultBodyMsgItem$Builder clearText() {

        text_ = AbsChatMsg$MultBodyMsgItem.getDefaultInstance().getText();
        onChanged();
        return this;
    }

    /**
     * <pre>
     * 文本
     * </pre>
     */
    public AbsChatMsg$MultBodyMsgItem$Builder setTextBytes(
            ByteString value) {
        // Stores the bytes without UTF-8 validation. Validity is only checked lazily in getText.
        if (value == null) {
            throw new NullPointerException();
        }

        text_ = value;
        onChanged();
        return this;
    }

    public boolean hasImage() {
        // True as soon as a field builder exists, even if it still holds the default instance.
        return imageBuilder_ != null || image_ != null;
    }

    public AbsChatMsg$ImageInfo getImage() {
        if (imageBuilder_ == null) {
            // Never returns null. An absent image reads as the ImageInfo default instance.
            return image_ == null ? AbsChatMsg$ImageInfo.getDefaultInstance() : image_;
        } else {
            return imageBuilder_.getMessage();
        }
    }

    public AbsChatMsg$MultBodyMsgItem$Builder setImage(AbsChatMsg$ImageInfo value) {
        // The null check guards only the plain-reference path. Otherwise the value is handed to
        // the existing field builder.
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

    public AbsChatMsg$MultBodyMsgItem$Builder setImage(
            AbsChatMsg$ImageInfo$Builder builderForValue) {
        // Builds the given builder immediately, so later edits to builderForValue are not seen
        // here.
        if (imageBuilder_ == null) {
            image_ = builderForValue.build();
            onChanged();
        } else {
            imageBuilder_.setMessage(builderForValue.build());
        }

        return this;
    }

    /**
     * With an existing image, the two are combined through a fresh builder: fields set in value
     * overwrite, the others are kept. With no image, value is stored as is. buildPartial skips the
     * initialization check.
     */
    public AbsChatMsg$MultBodyMsgItem$Builder mergeImage(AbsChatMsg$ImageInfo value) {
        if (imageBuilder_ == null) {
            if (image_ != null) {
                image_ =
                        AbsChatMsg$ImageInfo.newBuilder(image_).mergeFrom(value).buildPartial();
            } else {
                image_ = value;
            }
            onChanged();
        } else {
            imageBuilder_.mergeFrom(value);
        }

        return this;
    }

    /**
     * Drops the field builder instead of clearing it, so a builder returned earlier by
     * getImageBuilder becomes detached.
     */
    public AbsChatMsg$MultBodyMsgItem$Builder clearImage() {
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
     * Forces the field builder into existence, which makes hasImage true. Edits to the returned
     * builder show up in getImage and buildPartial. onChanged comes first because the caller is
     * expected to modify the result.
     */
    public AbsChatMsg$ImageInfo$Builder getImageBuilder() {

        onChanged();
        return (AbsChatMsg$ImageInfo$Builder) getImageFieldBuilder().getBuilder();
    }

    /**
     * Returns a live view from the field builder when one exists, without building a message.
     */
    public
    AbsChatMsg$ImageInfoOrBuilder getImageOrBuilder() {
        if (imageBuilder_ != null) {
            return imageBuilder_.getMessageOrBuilder();
        } else {
            return image_ == null ?
                    AbsChatMsg$ImageInfo.getDefaultInstance() : image_;
        }
    }

    private SingleFieldBuilder<
            AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder>
    getImageFieldBuilder() {
        // Seeds the field builder from getImage(), so an absent image starts as the default
        // instance. getParentForChildren and isClean let the child report its changes back to this
        // builder.
        if (imageBuilder_ == null) {
            imageBuilder_ = new SingleFieldBuilder<
                    AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder>(
                    getImage(),
                    getParentForChildren(),
                    isClean());
            // Clears the plain reference so the field builder is the only holder of the image.
            image_ = null;
        }
        return imageBuilder_;
    }

    public boolean hasGotoPage() {
        // True once gotoPageBuilder_ exists, even if no value was set.
        return gotoPageBuilder_ != null || gotoPage_ != null;
    }

    public AbsChatMsg$PushInfo getGotoPage() {
        if (gotoPageBuilder_ == null) {
            // An absent goto page reads as the PushInfo default instance, never null.
            return gotoPage_ == null ? AbsChatMsg$PushInfo.getDefaultInstance() : gotoPage_;
        } else {
            return gotoPageBuilder_.getMessage();
        }
    }

    public AbsChatMsg$MultBodyMsgItem$Builder setGotoPage(AbsChatMsg$PushInfo value) {
        // Null is rejected only on the plain-reference path.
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

    public AbsChatMsg$MultBodyMsgItem$Builder setGotoPage(
            AbsChatMsg$PushInfo$Builder builderForValue) {
        if (gotoPageBuilder_ == null) {
            // Builds the given builder at once, so later changes to it are not reflected.
            gotoPage_ = builderForValue.build();
            onChanged();
        } else {
            gotoPageBuilder_.setMessage(builderForValue.build());
        }

        return this;
    }

    public AbsChatMsg$MultBodyMsgItem$Builder mergeGotoPage(
            AbsChatMsg$PushInfo value) {
        // Merges into any existing goto page through a fresh builder, or stores value directly
        // when none is held.
        if (gotoPageBuilder_ == null) {
            if (gotoPage_ != null) {
                gotoPage_ =
                        AbsChatMsg$PushInfo.newBuilder(gotoPage_).mergeFrom(value).buildPartial();
            } else {
                gotoPage_ = value;
            }
            onChanged();
        } else {
            gotoPageBuilder_.mergeFrom(value);
        }

        return this;
    }

    public AbsChatMsg$MultBodyMsgItem$Builder clearGotoPage() {
        // Discards the field builder, which detaches any builder returned earlier by
        // getGotoPageBuilder.
        if (gotoPageBuilder_ == null) {
            gotoPage_ = null;
            onChanged();
        } else {
            gotoPage_ = null;
            gotoPageBuilder_ = null;
        }

        return this;
    }

    /**
     * Creating the field builder makes hasGotoPage true. Edits to the returned builder are read
     * back by getGotoPage and buildPartial.
     */
    public AbsChatMsg$PushInfo$Builder getGotoPageBuilder() {

        onChanged();
        return (AbsChatMsg$PushInfo$Builder) getGotoPageFieldBuilder().getBuilder();
    }

    /**
     * Prefers the live field builder's view over the plain reference.
     */
    public AbsChatMsg$PushInfoOrBuilder getGotoPageOrBuilder() {
        if (gotoPageBuilder_ != null) {
            return gotoPageBuilder_.getMessageOrBuilder();
        } else {
            return gotoPage_ == null ?
                    AbsChatMsg$PushInfo.getDefaultInstance() : gotoPage_;
        }
    }

    private SingleFieldBuilder<AbsChatMsg$PushInfo, AbsChatMsg$PushInfo$Builder, AbsChatMsg$PushInfoOrBuilder>
    getGotoPageFieldBuilder() {
        // Seeds from getGotoPage(), which is the default instance when absent, and then nulls the
        // plain reference.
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

    public final AbsChatMsg$MultBodyMsgItem$Builder setUnknownFields(
            final UnknownFieldSet unknownFields) {
        return this;
    }

    public final AbsChatMsg$MultBodyMsgItem$Builder mergeUnknownFields(
            final UnknownFieldSet unknownFields) {
        return this;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
