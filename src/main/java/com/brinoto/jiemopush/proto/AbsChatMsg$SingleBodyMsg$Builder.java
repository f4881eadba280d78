/*
 * Mutable builder for the single-body chat message. It holds three text fields (title, text, hint)
 * and two optional nested messages (cover image, goto page), and buildPartial copies them into a
 * new message. Each text field holds either a String or a UTF-8 ByteString, converts lazily and
 * caches the converted form. A nested field lives as a plain message until its builder is
 * requested; from then on a SingleFieldBuilder is its only holder. Values come in through setters,
 * through mergeFrom from another message, or by parsing a CodedInputStream, and changes are
 * reported through onChanged.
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

public final class AbsChatMsg$SingleBodyMsg$Builder extends GeneratedMessage$Builder<AbsChatMsg$SingleBodyMsg$Builder>
implements AbsChatMsg$SingleBodyMsgOrBuilder {
    /**
     * Holds either a String or a ByteString; getTitle and getTitleBytes swap it to the form last
     * asked for, so callers must go through them rather than cast it.
     */
    private Object title_;
    private Object text_;
    private Object hint_;
    /**
     * Only meaningful while coverImageBuilder_ is null; once the field builder exists this is set
     * to null and the builder holds the value.
     */
    private AbsChatMsg$ImageInfo coverImage_;
    private SingleFieldBuilder<AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder> coverImageBuilder_;
    private AbsChatMsg$PushInfo gotoPage_;
    private SingleFieldBuilder<AbsChatMsg$PushInfo, AbsChatMsg$PushInfo$Builder, AbsChatMsg$PushInfoOrBuilder> gotoPageBuilder_;

    public static final Descriptors$Descriptor getDescriptor() {
        return AbsChatMsg.internal_static_SingleBodyMsg_descriptor;
    }

    protected GeneratedMessage$FieldAccessorTable internalGetFieldAccessorTable() {
        return AbsChatMsg.internal_static_SingleBodyMsg_fieldAccessorTable
                .ensureFieldAccessorsInitialized(AbsChatMsg$SingleBodyMsg.class, AbsChatMsg$SingleBodyMsg$Builder.class);
    }

    /**
     * Starts with empty strings and no nested messages, so hasCoverImage and hasGotoPage are false
     * until something is set or merged.
     */
    AbsChatMsg$SingleBodyMsg$Builder() {
        this.title_ = "";
        this.text_ = "";
        this.hint_ = "";
        this.coverImage_ = null;
        this.gotoPage_ = null;
        this.maybeForceBuilderInitialization();
    }

    /**
     * The parent goes to the protobuf superclass, which in the builder model is what a nested
     * builder reports its changes to.
     */
    private AbsChatMsg$SingleBodyMsg$Builder(GeneratedMessage$BuilderParent parent) {
        super(parent);
        this.title_ = "";
        this.text_ = "";
        this.hint_ = "";
        this.coverImage_ = null;
        this.gotoPage_ = null;
        this.maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
        if (AbsChatMsg$SingleBodyMsg.alwaysUseFieldBuilders) {
            ;
        }

    }

    /**
     * Drops any nested field builders outright instead of clearing them, so builders handed out
     * earlier by getCoverImageBuilder or getGotoPageBuilder no longer feed this one.
     */
    public AbsChatMsg$SingleBodyMsg$Builder clear() {
        super.clear();
        this.title_ = "";
        this.text_ = "";
        this.hint_ = "";
        if (this.coverImageBuilder_ == null) {
            this.coverImage_ = null;
        } else {
            this.coverImage_ = null;
            this.coverImageBuilder_ = null;
        }

        if (this.gotoPageBuilder_ == null) {
            this.gotoPage_ = null;
        } else {
            this.gotoPage_ = null;
            this.gotoPageBuilder_ = null;
        }

        return this;
    }

    public Descriptors$Descriptor getDescriptorForType() {
        return AbsChatMsg.internal_static_SingleBodyMsg_descriptor;
    }

    public AbsChatMsg$SingleBodyMsg getDefaultInstanceForType() {
        return AbsChatMsg$SingleBodyMsg.getDefaultInstance();
    }

    /**
     * Same as buildPartial, but throws an uninitialized-message exception if the result reports it
     * is not initialized.
     */
    public AbsChatMsg$SingleBodyMsg build() {
        AbsChatMsg$SingleBodyMsg result = this.buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        } else {
            return result;
        }
    }

    /**
     * Nested fields come from the field builder when one exists, otherwise from the plain message,
     * which may be null when the field was never set.
     */
    public AbsChatMsg$SingleBodyMsg buildPartial() {
        AbsChatMsg$SingleBodyMsg result = new AbsChatMsg$SingleBodyMsg(this);
        result.title_ = this.title_;
        result.text_ = this.text_;
        result.hint_ = this.hint_;
        if (this.coverImageBuilder_ == null) {
            result.coverImage_ = this.coverImage_;
        } else {
            result.coverImage_ = this.coverImageBuilder_.build();
        }

        if (this.gotoPageBuilder_ == null) {
            result.gotoPage_ = this.gotoPage_;
        } else {
            result.gotoPage_ = this.gotoPageBuilder_.build();
        }

        this.onBuilt();
        return result;
    }

    /**
     * Messages of this exact type take the field-by-field merge below; any other message falls
     * back to the generic reflective merge of the superclass.
     */
    public AbsChatMsg$SingleBodyMsg$Builder mergeFrom(Message other) {
        return other instanceof AbsChatMsg$SingleBodyMsg ? this.mergeFrom((AbsChatMsg$SingleBodyMsg)other) : super.mergeFrom(other);
    }

    /**
     * Empty strings in other never overwrite, so merging {title "", text "B"} into {title "A",
     * text ""} gives {title "A", text "B"}; nested messages merge rather than replace.
     */
    public AbsChatMsg$SingleBodyMsg$Builder mergeFrom(AbsChatMsg$SingleBodyMsg other) {
        // Identity check against the shared default instance, which has nothing to copy.
        if (other == AbsChatMsg$SingleBodyMsg.getDefaultInstance()) {
            return this;
        } else {
            if(!other.getTitle().isEmpty()) {
                this.title_ = other.title_;
                this.onChanged();
            }

            if(!other.getText().isEmpty()) {
                this.text_ = other.text_;
                this.onChanged();
            }

            if(!other.getHint().isEmpty()) {
                this.hint_ = other.hint_;
                this.onChanged();
            }

            if(other.hasCoverImage()) {
                this.mergeCoverImage(other.getCoverImage());
            }

            if(other.hasGotoPage()) {
                this.mergeGotoPage(other.getGotoPage());
            }

            // Reached even when nothing was copied, so a merge always counts as a change.
            this.onChanged();
            return this;
        }
    }

    public final boolean isInitialized() {
        return true;
    }

    /**
     * Parse errors do not discard what was read: any partial message is merged in before the
     * exception leaves.
     */
    public AbsChatMsg$SingleBodyMsg$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            AbsChatMsg$SingleBodyMsg parsedMessage = null;

            try {
                parsedMessage = (AbsChatMsg$SingleBodyMsg)AbsChatMsg$SingleBodyMsg.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Keeps the fields decoded before the error so the finally block can still merge
                // them.
                parsedMessage = (AbsChatMsg$SingleBodyMsg)e.getUnfinishedMessage();
                throw e;
            } finally {
                // Runs on success and on failure; parsedMessage stays null only if parsing failed
                // without an unfinished message.
                if(parsedMessage != null) {
                    this.mergeFrom(parsedMessage);
                }

            }

            return this;
        } catch (Throwable e) {
            // Lets checked parse errors pass out of a method that declares none, unwrapped and
            // unchanged.
            throw rethrow$(e);
        }
    }

    /**
     * Decodes a stored ByteString each call until it is valid UTF-8; only then is the String
     * cached, so invalid bytes stay intact for getTitleBytes.
     */
    public String getTitle() {
        Object ref = this.title_;
        if(!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if(bs.isValidUtf8()) {
                this.title_ = s;
            }

            return s;
        } else {
            return (String)ref;
        }
    }

    /**
     * Encodes a stored String to UTF-8 once and caches the bytes, so repeated calls return the
     * same ByteString.
     */
    public ByteString getTitleBytes() {
        Object ref = this.title_;
        if(ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.title_ = b;
            return b;
        } else {
            return (ByteString)ref;
        }
    }

    /**
     * Null is refused with a NullPointerException; an empty string is accepted and then counts as
     * unset when merged elsewhere.
     */
    public AbsChatMsg$SingleBodyMsg$Builder setTitle(String value) {
        if(value == null) {
            throw new NullPointerException();
        } else {
            this.title_ = value;
            this.onChanged();
            return this;
        }
    }

    /**
     * Resets to whatever the default instance reports as its title, not to a literal.
     */
    public AbsChatMsg$SingleBodyMsg$Builder clearTitle() {
        this.title_ = AbsChatMsg$SingleBodyMsg.getDefaultInstance().getTitle();
        this.onChanged();
        return this;
    }

    /**
     * Stores the bytes without checking UTF-8; getTitle decodes them later.
     */
    public AbsChatMsg$SingleBodyMsg$Builder setTitleBytes(ByteString value) {
        if(value == null) {
            throw new NullPointerException();
        } else {
            this.title_ = value;
            this.onChanged();
            return this;
        }
    }

    /**
     * Same lazy String/ByteString caching as getTitle, applied to text_.
     */
    public String getText() {
        Object ref = this.text_;
        if(!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if(bs.isValidUtf8()) {
                this.text_ = s;
            }

            return s;
        } else {
            return (String)ref;
        }
    }

    public ByteString getTextBytes() {
        Object ref = this.text_;
        if(ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.text_ = b;
            return b;
        } else {
            return (ByteString)ref;
        }
    }

    public AbsChatMsg$SingleBodyMsg$Builder setText(String value) {
        if(value == null) {
            throw new NullPointerException();
        } else {
            this.text_ = value;
            this.onChanged();
            return this;
        }
    }

    public AbsChatMsg$SingleBodyMsg$Builder clearText() {
        this.text_ = AbsChatMsg$SingleBodyMsg.getDefaultInstance().getText();
        this.onChanged();
        return this;
    }

    public AbsChatMsg$SingleBodyMsg$Builder setTextBytes(ByteString value) {
        if(value == null) {
            throw new NullPointerException();
        } else {
            this.text_ = value;
            this.onChanged();
            return this;
        }
    }

    /**
     * Same lazy String/ByteString caching as getTitle, applied to hint_.
     */
    public String getHint() {
        Object ref = this.hint_;
        if(!(ref instanceof String)) {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            if(bs.isValidUtf8()) {
                this.hint_ = s;
            }

            return s;
        } else {
            return (String)ref;
        }
    }

    public ByteString getHintBytes() {
        Object ref = this.hint_;
        if(ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.hint_ = b;
            return b;
        } else {
            return (ByteString)ref;
        }
    }

    public AbsChatMsg$SingleBodyMsg$Builder setHint(String value) {
        if(value == null) {
            throw new NullPointerException();
        } else {
            this.hint_ = value;
            this.onChanged();
            return this;
        }
    }

    public AbsChatMsg$SingleBodyMsg$Builder clearHint() {
        this.hint_ = AbsChatMsg$SingleBodyMsg.getDefaultInstance().getHint();
        this.onChanged();
        return this;
    }

    public AbsChatMsg$SingleBodyMsg$Builder setHintBytes(ByteString value) {
        if(value == null) {
            throw new NullPointerException();
        } else {
            this.hint_ = value;
            this.onChanged();
            return this;
        }
    }

    /**
     * Presence means either holder is non-null, so a field builder created only to be read still
     * counts as set.
     */
    public boolean hasCoverImage() {
        return this.coverImageBuilder_ != null || this.coverImage_ != null;
    }

    /**
     * Never returns null: an unset field yields the ImageInfo default instance.
     */
    public AbsChatMsg$ImageInfo getCoverImage() {
        return this.coverImageBuilder_ == null?(this.coverImage_ == null? AbsChatMsg$ImageInfo.getDefaultInstance() :this.coverImage_): this.coverImageBuilder_.getMessage();
    }

    /**
     * Null is rejected here only while no field builder exists; otherwise the value goes to
     * setMessage.
     */
    public AbsChatMsg$SingleBodyMsg$Builder setCoverImage(AbsChatMsg$ImageInfo value) {
        if (this.coverImageBuilder_ == null) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.coverImage_ = value;
            this.onChanged();
        } else {
            this.coverImageBuilder_.setMessage(value);
        }

        return this;
    }

    /**
     * The nested builder is built at once, so later edits to builderForValue do not reach this
     * field.
     */
    public AbsChatMsg$SingleBodyMsg$Builder setCoverImage(AbsChatMsg$ImageInfo$Builder builderForValue) {
        if (this.coverImageBuilder_ == null) {
            this.coverImage_ = builderForValue.build();
            this.onChanged();
        } else {
            this.coverImageBuilder_.setMessage(builderForValue.build());
        }

        return this;
    }

    /**
     * With a value already present the two are merged field by field through a fresh ImageInfo
     * builder; with none, value is adopted as is.
     */
    public AbsChatMsg$SingleBodyMsg$Builder mergeCoverImage(AbsChatMsg$ImageInfo value) {
        if (this.coverImageBuilder_ == null) {
            if (this.coverImage_ != null) {
                this.coverImage_ = AbsChatMsg$ImageInfo.newBuilder(this.coverImage_).mergeFrom(value).buildPartial();
            } else {
                this.coverImage_ = value;
            }

            this.onChanged();
        } else {
            this.coverImageBuilder_.mergeFrom(value);
        }

        return this;
    }

    /**
     * With a field builder present it is dropped and no onChanged call is made here.
     */
    public AbsChatMsg$SingleBodyMsg$Builder clearCoverImage() {
        if (this.coverImageBuilder_ == null) {
            this.coverImage_ = null;
            this.onChanged();
        } else {
            this.coverImage_ = null;
            this.coverImageBuilder_ = null;
        }

        return this;
    }

    /**
     * Marks this builder changed before handing out the nested builder, since edits to it will
     * alter the built result.
     */
    public AbsChatMsg$ImageInfo$Builder getCoverImageBuilder() {
        this.onChanged();
        return this.getCoverImageFieldBuilder().getBuilder();
    }

    public AbsChatMsg$ImageInfoOrBuilder getCoverImageOrBuilder() {
        return this.coverImageBuilder_ != null ? this.coverImageBuilder_.getMessageOrBuilder() : (this.coverImage_ == null? AbsChatMsg$ImageInfo.getDefaultInstance(): this.coverImage_);
    }

    /**
     * Seeds the field builder with the current value (or the default instance) and nulls
     * coverImage_ so only one holder remains.
     */
    private SingleFieldBuilder<AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder> getCoverImageFieldBuilder() {
        if (this.coverImageBuilder_ == null) {
            this.coverImageBuilder_ = new SingleFieldBuilder<>(this.getCoverImage(), this.getParentForChildren(), this.isClean());
            this.coverImage_ = null;
        }

        return this.coverImageBuilder_;
    }

    /**
     * Goto page uses the same two-holder scheme as the cover image, with PushInfo in place of
     * ImageInfo.
     */
    public boolean hasGotoPage() {
        return this.gotoPageBuilder_ != null || this.gotoPage_ != null;
    }

    public AbsChatMsg$PushInfo getGotoPage() {
        return this.gotoPageBuilder_ == null?(this.gotoPage_ == null? AbsChatMsg$PushInfo.getDefaultInstance():this.gotoPage_): this.gotoPageBuilder_.getMessage();
    }

    public AbsChatMsg$SingleBodyMsg$Builder setGotoPage(AbsChatMsg$PushInfo value) {
        if(this.gotoPageBuilder_ == null) {
            if(value == null) {
                throw new NullPointerException();
            }

            this.gotoPage_ = value;
            this.onChanged();
        } else {
            this.gotoPageBuilder_.setMessage(value);
        }

        return this;
    }

    public AbsChatMsg$SingleBodyMsg$Builder setGotoPage(AbsChatMsg$PushInfo$Builder builderForValue) {
        if(this.gotoPageBuilder_ == null) {
            this.gotoPage_ = builderForValue.build();
            this.onChanged();
        } else {
            this.gotoPageBuilder_.setMessage(builderForValue.build());
        }

        return this;
    }

    /**
     * Merges into an existing PushInfo via a fresh builder and buildPartial, or takes value
     * unchanged when none is set.
     */
    public AbsChatMsg$SingleBodyMsg$Builder mergeGotoPage(AbsChatMsg$PushInfo value) {
        if(this.gotoPageBuilder_ == null) {
            if(this.gotoPage_ != null) {
                this.gotoPage_ = AbsChatMsg$PushInfo.newBuilder(this.gotoPage_).mergeFrom(value).buildPartial();
            } else {
                this.gotoPage_ = value;
            }

            this.onChanged();
        } else {
            this.gotoPageBuilder_.mergeFrom(value);
        }

        return this;
    }

    public AbsChatMsg$SingleBodyMsg$Builder clearGotoPage() {
        if(this.gotoPageBuilder_ == null) {
            this.gotoPage_ = null;
            this.onChanged();
        } else {
            this.gotoPage_ = null;
            this.gotoPageBuilder_ = null;
        }

        return this;
    }

    public AbsChatMsg$PushInfo$Builder getGotoPageBuilder() {
        this.onChanged();
        return this.getGotoPageFieldBuilder().getBuilder();
    }

    public AbsChatMsg$PushInfoOrBuilder getGotoPageOrBuilder() {
        return this.gotoPageBuilder_ != null? this.gotoPageBuilder_.getMessageOrBuilder(): (this.gotoPage_ == null? AbsChatMsg$PushInfo.getDefaultInstance(): this.gotoPage_);
    }

    /**
     * Like the cover image field builder: created on first use, seeded from getGotoPage, after
     * which gotoPage_ is nulled.
     */
    private SingleFieldBuilder<AbsChatMsg$PushInfo, AbsChatMsg$PushInfo$Builder, AbsChatMsg$PushInfoOrBuilder> getGotoPageFieldBuilder() {
        if(this.gotoPageBuilder_ == null) {
            this.gotoPageBuilder_ = new SingleFieldBuilder<>(this.getGotoPage(), this.getParentForChildren(), this.isClean());
            this.gotoPage_ = null;
        }

        return this.gotoPageBuilder_;
    }

    public final AbsChatMsg$SingleBodyMsg$Builder setUnknownFields(UnknownFieldSet unknownFields) {
        return this;
    }

    public final AbsChatMsg$SingleBodyMsg$Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
        return this;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing at run time and the compiler asks for no throws
        // clause.
        throw (T) thrown;
    }
}
