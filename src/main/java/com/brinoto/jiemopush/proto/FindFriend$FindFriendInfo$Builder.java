/*
 * Mutable builder for the FindFriendInfo message, which holds one nested ImageInfo, an int count
 * and two strings, name and id, until buildPartial copies them into a new message. The image is
 * held either directly in image_ or, once a nested builder has been requested, inside the
 * SingleFieldBuilder imageBuilder_, but never in both; every image accessor checks imageBuilder_
 * first to find the live copy. The strings are stored as Object so each can hold a String or a
 * ByteString, and the getters convert between the two lazily. Merging follows proto3 rules, where
 * zero and empty values count as absent, and stream parsing feeds its result through the typed
 * mergeFrom.
 */
package com.brinoto.jiemopush.proto;

import java.io.IOException;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.GeneratedMessage.BuilderParent;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

public final class FindFriend$FindFriendInfo$Builder extends
		GeneratedMessage.Builder<FindFriend$FindFriendInfo$Builder> implements
		FindFriend$FindFriendInfoOrBuilder {
	/**
	 * Reads a static field of FindFriend, so FindFriend's static initializer must have run, which
	 * any access to FindFriend triggers.
	 */
	public static final Descriptor getDescriptor() {
		return FindFriend.internal_static_FindFriendInfo_descriptor;
	}

	/**
	 * Binds FindFriend's shared accessor table to this builder and the message class on first use,
	 * so reflective access by field name can find the typed getters and setters.
	 */
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return FindFriend.internal_static_FindFriendInfo_fieldAccessorTable
				.ensureFieldAccessorsInitialized(FindFriend$FindFriendInfo.class,
						FindFriend$FindFriendInfo$Builder.class);
	}

	FindFriend$FindFriendInfo$Builder() {
		maybeForceBuilderInitialization();
	}

	/**
	 * Passes the parent to the base builder so that edits made while this builder is nested inside
	 * another builder are reported to that parent.
	 */
	private FindFriend$FindFriendInfo$Builder(BuilderParent parent) {
		super(parent);
		maybeForceBuilderInitialization();
	}

	private void maybeForceBuilderInitialization() {
		if (FindFriend$FindFriendInfo.alwaysUseFieldBuilders) {
		}
	}

	/**
	 * Resets every field to its proto3 default. Dropping imageBuilder_ means a nested builder
	 * handed out earlier no longer feeds this builder, and a later getImageBuilder starts a fresh
	 * one.
	 */
	public FindFriend$FindFriendInfo$Builder clear() {
		super.clear();
		if (imageBuilder_ == null) {
			image_ = null;
		} else {
			image_ = null;
			imageBuilder_ = null;
		}
		count_ = 0;

		name_ = "";

		id_ = "";

		return this;
	}

	public Descriptor getDescriptorForType() {
		return FindFriend.internal_static_FindFriendInfo_descriptor;
	}

	public FindFriend$FindFriendInfo getDefaultInstanceForType() {
		return FindFriend$FindFriendInfo.getDefaultInstance();
	}

	public FindFriend$FindFriendInfo build() {
		FindFriend$FindFriendInfo result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	/**
	 * Copies each field into a new message. When a nested image builder exists, its current state
	 * is built here, so the message gets a finished ImageInfo rather than the live builder. name_
	 * and id_ are copied in whichever form, String or ByteString, they hold at that moment.
	 */
	public FindFriend$FindFriendInfo buildPartial() {
		FindFriend$FindFriendInfo result = new FindFriend$FindFriendInfo(this);
		if (imageBuilder_ == null) {
			result.image_ = image_;
		} else {
			result.image_ = imageBuilder_.build();
		}
		result.count_ = count_;
		result.name_ = name_;
		result.id_ = id_;
		onBuilt();
		return result;
	}

	/**
	 * A FindFriendInfo goes to the typed merge below, and any other message type falls back to the
	 * base class's descriptor-driven merge.
	 */
	public FindFriend$FindFriendInfo$Builder mergeFrom(Message other) {
		if (other instanceof FindFriend$FindFriendInfo) {
			return mergeFrom((FindFriend$FindFriendInfo) other);
		} else {
			super.mergeFrom(other);
			return this;
		}
	}

	/**
	 * Only non-default values overwrite. For example, with count 5 and name "A" in this builder,
	 * merging a message with count 0 and name "B" leaves count at 5 and sets name to "B".
	 */
	public FindFriend$FindFriendInfo$Builder mergeFrom(FindFriend$FindFriendInfo other) {
		// An identity check against the shared default instance skips the whole merge, and no
		// change is reported.
		if (other == FindFriend$FindFriendInfo.getDefaultInstance())
			return this;
		// The image is merged field by field into the current one rather than replacing it.
		if (other.hasImage()) {
			mergeImage(other.getImage());
		}
		if (other.getCount() != 0) {
			setCount(other.getCount());
		}
		if (!other.getName().isEmpty()) {
			// Copying the raw field keeps the other message's representation, String or
			// ByteString, with no decoding.
			name_ = other.name_;
			onChanged();
		}
		if (!other.getId().isEmpty()) {
			id_ = other.id_;
			onChanged();
		}
		onChanged();
		return this;
	}

	public final boolean isInitialized() {
		return true;
	}

	/**
	 * Parses a message from the stream and merges it in through the typed mergeFrom.
	 */
	public FindFriend$FindFriendInfo$Builder mergeFrom(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry) throws IOException {
		FindFriend$FindFriendInfo parsedMessage = null;
		try {
			parsedMessage = FindFriend$FindFriendInfo.PARSER.parsePartialFrom(input,
					extensionRegistry);
		} catch (InvalidProtocolBufferException e) {
			// On a parse error, whatever the parser had read so far is recovered as a partial
			// message before the exception is rethrown.
			parsedMessage = (FindFriend$FindFriendInfo) e.getUnfinishedMessage();
			throw e;
		} finally {
			// Runs on both success and failure, so fields that were read before a malformed input
			// remain in this builder even though the call throws.
			if (parsedMessage != null) {
				mergeFrom(parsedMessage);
			}
		}
		return this;
	}

	private AbsChatMsg$ImageInfo image_ = null;
	private SingleFieldBuilder<AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder> imageBuilder_;

	/**
	 * <code>.ImageInfo image = 1;</code>
	 */
	public boolean hasImage() {
		// The image counts as present if either holder is set, including after getImageBuilder has
		// created an empty nested builder.
		return imageBuilder_ != null || image_ != null;
	}
	/**
	 * <code>.ImageInfo image = 1;</code>
	 */
	public AbsChatMsg$ImageInfo getImage() {
		// Returns the shared default instance rather than null when no image is set.
		if (imageBuilder_ == null) {
			return image_ == null ? AbsChatMsg$ImageInfo.getDefaultInstance()
					: image_;
		} else {
			return imageBuilder_.getMessage();
		}
	}
	/**
	 * <code>.ImageInfo image = 1;</code>
	 */
	public FindFriend$FindFriendInfo$Builder setImage(AbsChatMsg$ImageInfo value) {
		// The null check is made only on the direct path; when a nested builder is active, the
		// value goes to setMessage instead.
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
	/**
	 * <code>.ImageInfo image = 1;</code>
	 */
	public FindFriend$FindFriendInfo$Builder setImage(
			AbsChatMsg$ImageInfo$Builder builderForValue) {
		// The argument is built immediately, so later edits to builderForValue do not change the
		// stored image.
		if (imageBuilder_ == null) {
			image_ = builderForValue.build();
			onChanged();
		} else {
			imageBuilder_.setMessage(builderForValue.build());
		}

		return this;
	}
	/**
	 * <code>.ImageInfo image = 1;</code>
	 */
	public FindFriend$FindFriendInfo$Builder mergeImage(AbsChatMsg$ImageInfo value) {
		// With no current image, the value is stored as is. Otherwise a new ImageInfo is built
		// from the current image with the value's fields merged over it, and the old message is
		// left untouched.
		if (imageBuilder_ == null) {
			if (image_ != null) {
				image_ = AbsChatMsg$ImageInfo.newBuilder(image_)
						.mergeFrom(value).buildPartial();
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
	 * <code>.ImageInfo image = 1;</code>
	 */
	public FindFriend$FindFriendInfo$Builder clearImage() {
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
	 * <code>.ImageInfo image = 1;</code>
	 */
	public AbsChatMsg$ImageInfo$Builder getImageBuilder() {

		// Change is reported before the nested builder is handed out, because the caller may edit
		// it at any time afterwards.
		onChanged();
		return getImageFieldBuilder().getBuilder();
	}
	/**
	 * <code>.ImageInfo image = 1;</code>
	 */
	public AbsChatMsg$ImageInfoOrBuilder getImageOrBuilder() {
		if (imageBuilder_ != null) {
			return imageBuilder_.getMessageOrBuilder();
		} else {
			// Gives read access without building, returning the default instance when unset.
			return image_ == null ? AbsChatMsg$ImageInfo
					.getDefaultInstance() : image_;
		}
	}
	/**
	 * <code>.ImageInfo image = 1;</code>
	 */
	private SingleFieldBuilder<AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder> getImageFieldBuilder() {
		// Created lazily and seeded with the current image, or with the default instance when
		// unset. Nulling image_ afterwards leaves imageBuilder_ as the only holder.
		// getParentForChildren and isClean let edits in the nested builder mark this builder
		// changed.
		if (imageBuilder_ == null) {
			imageBuilder_ = new SingleFieldBuilder<AbsChatMsg$ImageInfo, AbsChatMsg$ImageInfo$Builder, AbsChatMsg$ImageInfoOrBuilder>(
					getImage(), getParentForChildren(), isClean());
			image_ = null;
		}
		return imageBuilder_;
	}

	private int count_;
	/**
	 * <code>int32 count = 2;</code>
	 */
	public int getCount() {
		return count_;
	}
	/**
	 * <code>int32 count = 2;</code>
	 */
	public FindFriend$FindFriendInfo$Builder setCount(int value) {

		count_ = value;
		onChanged();
		return this;
	}
	/**
	 * <code>int32 count = 2;</code>
	 */
	public FindFriend$FindFriendInfo$Builder clearCount() {

		count_ = 0;
		onChanged();
		return this;
	}

	/**
	 * Holds either a String or a ByteString. It starts as an empty String and is swapped between
	 * the two forms by the getters below.
	 */
	private Object name_ = "";
	/**
	 * <code>string name = 3;</code>
	 */
	public String getName() {
		// A ByteString is decoded to a String, and the String replaces the bytes only when they
		// are valid UTF-8. Invalid bytes stay stored and are decoded again on every call.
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
	/**
	 * <code>string name = 3;</code>
	 */
	public ByteString getNameBytes() {
		// A String is encoded once and the ByteString replaces it, so alternating getName and
		// getNameBytes flips the stored form.
		Object ref = name_;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			name_ = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}
	/**
	 * <code>string name = 3;</code>
	 */
	public FindFriend$FindFriendInfo$Builder setName(String value) {
		if (value == null) {
			throw new NullPointerException();
		}

		name_ = value;
		onChanged();
		return this;
	}
	/**
	 * <code>string name = 3;</code>
	 */
	public FindFriend$FindFriendInfo$Builder clearName() {

		name_ = FindFriend$FindFriendInfo.getDefaultInstance().getName();
		onChanged();
		return this;
	}
	/**
	 * <code>string name = 3;</code>
	 */
	public FindFriend$FindFriendInfo$Builder setNameBytes(ByteString value) {
		// The bytes are stored without a UTF-8 check; validity only affects caching in getName.
		if (value == null) {
			throw new NullPointerException();
		}

		name_ = value;
		onChanged();
		return this;
	}

	private Object id_ = "";
	/**
	 * <code>string id = 4;</code>
	 */
	public String getId() {
		// Uses the same lazy String and ByteString scheme as getName, applied to id_.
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
	 * <code>string id = 4;</code>
	 */
	public ByteString getIdBytes() {
		// Encodes and caches the ByteString in place of the String, as getNameBytes does for
		// name_.
		Object ref = id_;
		if (ref instanceof String) {
			ByteString b = ByteString.copyFromUtf8((String) ref);
			id_ = b;
			return b;
		} else {
			return (ByteString) ref;
		}
	}
	/**
	 * <code>string id = 4;</code>
	 */
	public FindFriend$FindFriendInfo$Builder setId(String value) {
		if (value == null) {
			throw new NullPointerException();
		}

		id_ = value;
		onChanged();
		return this;
	}
	/**
	 * <code>string id = 4;</code>
	 */
	public FindFriend$FindFriendInfo$Builder clearId() {

		id_ = FindFriend$FindFriendInfo.getDefaultInstance().getId();
		onChanged();
		return this;
	}
	/**
	 * <code>string id = 4;</code>
	 */
	public FindFriend$FindFriendInfo$Builder setIdBytes(ByteString value) {
		if (value == null) {
			throw new NullPointerException();
		}

		id_ = value;
		onChanged();
		return this;
	}

	public final FindFriend$FindFriendInfo$Builder setUnknownFields(
			final UnknownFieldSet unknownFields) {
		return this;
	}

	public final FindFriend$FindFriendInfo$Builder mergeUnknownFields(
			final UnknownFieldSet unknownFields) {
		return this;
	}

}
