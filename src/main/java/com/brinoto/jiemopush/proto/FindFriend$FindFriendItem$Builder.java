/*
 * Mutable builder for the FindFriendItem message, which carries six optional nested FindFriendInfo
 * fields. Each field follows the same pattern. A plain reference holds the value until a caller
 * asks for that field's nested builder. After that a SingleFieldBuilder holds it and the plain
 * reference is set to null, so every getter, setter, merger and clearer first checks which of the
 * two is active. buildPartial turns each active holder into a finished FindFriendInfo, a typed
 * merge combines each present field with the existing one by FindFriendInfo's own merge rules, and
 * stream parsing ends in that typed merge.
 */
package com.brinoto.jiemopush.proto;

import java.io.IOException;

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

public final class FindFriend$FindFriendItem$Builder extends GeneratedMessage.Builder<FindFriend$FindFriendItem$Builder>
		implements FindFriend$FindFriendItemOrBuilder {
	/**
	 * Reads FindFriend's static descriptor for this message, which FindFriend's static initializer
	 * sets up on first access to that class.
	 */
	public static final Descriptor getDescriptor() {
		return FindFriend.internal_static_FindFriendItem_descriptor;
	}

	/**
	 * Binds the shared accessor table to the message and builder classes on first use, so
	 * descriptor-based reflection can reach the six typed accessors.
	 */
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return FindFriend.internal_static_FindFriendItem_fieldAccessorTable
				.ensureFieldAccessorsInitialized(FindFriend$FindFriendItem.class,
						FindFriend$FindFriendItem$Builder.class);
	}

	FindFriend$FindFriendItem$Builder() {
		maybeForceBuilderInitialization();
	}

	/**
	 * Passes the parent to the base builder so edits made while this builder is nested inside
	 * another one are reported upward.
	 */
	private FindFriend$FindFriendItem$Builder(BuilderParent parent) {
		super(parent);
		maybeForceBuilderInitialization();
	}

	private void maybeForceBuilderInitialization() {
		if (FindFriend$FindFriendItem.alwaysUseFieldBuilders) {
		}
	}

	/**
	 * Every field returns to unset. Because each SingleFieldBuilder is discarded, a nested builder
	 * handed out earlier, for example by getHometownBuilder, no longer affects anything this
	 * builder produces.
	 */
	public FindFriend$FindFriendItem$Builder clear() {
		super.clear();
		if (hometownBuilder_ == null) {
			hometown_ = null;
		} else {
			hometown_ = null;
			hometownBuilder_ = null;
		}
		if (superStartBuilder_ == null) {
			superStart_ = null;
		} else {
			superStart_ = null;
			superStartBuilder_ = null;
		}
		if (seniorSchoolBuilder_ == null) {
			seniorSchool_ = null;
		} else {
			seniorSchool_ = null;
			seniorSchoolBuilder_ = null;
		}
		if (exploreBuilder_ == null) {
			explore_ = null;
		} else {
			explore_ = null;
			exploreBuilder_ = null;
		}
		if (universityBuilder_ == null) {
			university_ = null;
		} else {
			university_ = null;
			universityBuilder_ = null;
		}
		if (contactsBuilder_ == null) {
			contacts_ = null;
		} else {
			contacts_ = null;
			contactsBuilder_ = null;
		}
		return this;
	}

	public Descriptor getDescriptorForType() {
		return FindFriend.internal_static_FindFriendItem_descriptor;
	}

	public FindFriend$FindFriendItem getDefaultInstanceForType() {
		return FindFriend$FindFriendItem.getDefaultInstance();
	}

	/**
	 * Builds the message through buildPartial, then throws if the result reports itself not
	 * initialized.
	 */
	public FindFriend$FindFriendItem build() {
		FindFriend$FindFriendItem result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	/**
	 * For each field, the active holder supplies the value. A nested builder is built into a
	 * finished FindFriendInfo, and a field that was never set stays null in the result.
	 */
	public FindFriend$FindFriendItem buildPartial() {
		FindFriend$FindFriendItem result = new FindFriend$FindFriendItem(this);
		if (hometownBuilder_ == null) {
			result.hometown_ = hometown_;
		} else {
			result.hometown_ = hometownBuilder_.build();
		}
		if (superStartBuilder_ == null) {
			result.superStart_ = superStart_;
		} else {
			result.superStart_ = superStartBuilder_.build();
		}
		if (seniorSchoolBuilder_ == null) {
			result.seniorSchool_ = seniorSchool_;
		} else {
			result.seniorSchool_ = seniorSchoolBuilder_.build();
		}
		if (exploreBuilder_ == null) {
			result.explore_ = explore_;
		} else {
			result.explore_ = exploreBuilder_.build();
		}
		if (universityBuilder_ == null) {
			result.university_ = university_;
		} else {
			result.university_ = universityBuilder_.build();
		}
		if (contactsBuilder_ == null) {
			result.contacts_ = contacts_;
		} else {
			result.contacts_ = contactsBuilder_.build();
		}
		onBuilt();
		return result;
	}

	/**
	 * A FindFriendItem takes the typed merge, and any other message type goes to the base class's
	 * descriptor-driven merge.
	 */
	public FindFriend$FindFriendItem$Builder mergeFrom(Message other) {
		if (other instanceof FindFriend$FindFriendItem) {
			return mergeFrom((FindFriend$FindFriendItem) other);
		} else {
			super.mergeFrom(other);
			return this;
		}
	}

	/**
	 * Only fields set on the other message are merged, and fields it lacks leave this builder's
	 * values alone. Each set field is merged rather than replaced.
	 */
	public FindFriend$FindFriendItem$Builder mergeFrom(FindFriend$FindFriendItem other) {
		// An identity check against the default instance ends the call early, with no change
		// reported.
		if (other == FindFriend$FindFriendItem.getDefaultInstance())
			return this;
		if (other.hasHometown()) {
			// For example, if this hometown has count 5 and name "A" and the other hometown has
			// count 0 and name "B", the merged hometown has count 5 and name "B".
			mergeHometown(other.getHometown());
		}
		if (other.hasSuperStart()) {
			mergeSuperStart(other.getSuperStart());
		}
		if (other.hasSeniorSchool()) {
			mergeSeniorSchool(other.getSeniorSchool());
		}
		if (other.hasExplore()) {
			mergeExplore(other.getExplore());
		}
		if (other.hasUniversity()) {
			mergeUniversity(other.getUniversity());
		}
		if (other.hasContacts()) {
			mergeContacts(other.getContacts());
		}
		// Change is reported once at the end, whether or not any field was present on the other
		// message.
		onChanged();
		return this;
	}

	public final boolean isInitialized() {
		return true;
	}

	/**
	 * Parses a FindFriendItem from the stream and merges the result in through the typed
	 * mergeFrom.
	 */
	public FindFriend$FindFriendItem$Builder mergeFrom(CodedInputStream input,
			ExtensionRegistryLite extensionRegistry) throws IOException {
		FindFriend$FindFriendItem parsedMessage = null;
		try {
			parsedMessage = FindFriend$FindFriendItem.PARSER.parsePartialFrom(input,
					extensionRegistry);
		} catch (InvalidProtocolBufferException e) {
			// Recovers the partly parsed message so its fields can still be merged before the
			// error propagates.
			parsedMessage = (FindFriend$FindFriendItem) e.getUnfinishedMessage();
			throw e;
		} finally {
			// Runs after success or failure alike, so fields decoded before a malformed input are
			// kept in this builder even though the call throws.
			if (parsedMessage != null) {
				mergeFrom(parsedMessage);
			}
		}
		return this;
	}

	/**
	 * hometown_ and hometownBuilder_ are never both non-null; getHometownFieldBuilder moves the
	 * value from the first into the second.
	 */
	private FindFriend$FindFriendInfo hometown_ = null;
	private SingleFieldBuilder<FindFriend$FindFriendInfo, FindFriend$FindFriendInfo$Builder, FindFriend$FindFriendInfoOrBuilder> hometownBuilder_;

	/**
	 * <code>.FindFriendInfo hometown = 1;</code>
	 */
	public boolean hasHometown() {
		// Reports presence if either holder is set. Setting the default instance explicitly still
		// counts as present, because the reference is non-null.
		return hometownBuilder_ != null || hometown_ != null;
	}
	/**
	 * <code>.FindFriendInfo hometown = 1;</code>
	 */
	public FindFriend$FindFriendInfo getHometown() {
		// Returns the shared default instance instead of null when unset. With a nested builder
		// active, it returns that builder's current message.
		if (hometownBuilder_ == null) {
			return hometown_ == null ? FindFriend$FindFriendInfo.getDefaultInstance()
					: hometown_;
		} else {
			return hometownBuilder_.getMessage();
		}
	}
	/**
	 * <code>.FindFriendInfo hometown = 1;</code>
	 */
	public FindFriend$FindFriendItem$Builder setHometown(FindFriend$FindFriendInfo value) {
		// Null is rejected only on the direct path; with a nested builder active, the value goes
		// through setMessage.
		if (hometownBuilder_ == null) {
			if (value == null) {
				throw new NullPointerException();
			}
			hometown_ = value;
			onChanged();
		} else {
			hometownBuilder_.setMessage(value);
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo hometown = 1;</code>
	 */
	public FindFriend$FindFriendItem$Builder setHometown(
			FindFriend$FindFriendInfo$Builder builderForValue) {
		// Builds the argument now, so later edits to builderForValue do not show up in hometown.
		if (hometownBuilder_ == null) {
			hometown_ = builderForValue.build();
			onChanged();
		} else {
			hometownBuilder_.setMessage(builderForValue.build());
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo hometown = 1;</code>
	 */
	public FindFriend$FindFriendItem$Builder mergeHometown(FindFriend$FindFriendInfo value) {
		// If hometown is unset, the value is stored by reference. Otherwise a new FindFriendInfo
		// is built from the current one with the value merged over it, so the previous message is
		// never modified.
		if (hometownBuilder_ == null) {
			if (hometown_ != null) {
				hometown_ = FindFriend$FindFriendInfo.newBuilder(hometown_)
						.mergeFrom(value).buildPartial();
			} else {
				hometown_ = value;
			}
			onChanged();
		} else {
			hometownBuilder_.mergeFrom(value);
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo hometown = 1;</code>
	 */
	public FindFriend$FindFriendItem$Builder clearHometown() {
		// Only the direct path reports a change here; the other path just drops both holders.
		if (hometownBuilder_ == null) {
			hometown_ = null;
			onChanged();
		} else {
			hometown_ = null;
			hometownBuilder_ = null;
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo hometown = 1;</code>
	 */
	public FindFriend$FindFriendInfo$Builder getHometownBuilder() {

		// Reports a change before handing out the nested builder, since the caller may edit it
		// afterwards without going through this class.
		onChanged();
		return getHometownFieldBuilder().getBuilder();
	}
	/**
	 * <code>.FindFriendInfo hometown = 1;</code>
	 */
	public FindFriend$FindFriendInfoOrBuilder getHometownOrBuilder() {
		// Gives read access without forcing a build, which matters once a nested builder is
		// active.
		if (hometownBuilder_ != null) {
			return hometownBuilder_.getMessageOrBuilder();
		} else {
			return hometown_ == null ? FindFriend$FindFriendInfo
					.getDefaultInstance() : hometown_;
		}
	}
	/**
	 * <code>.FindFriendInfo hometown = 1;</code>
	 */
	private SingleFieldBuilder<FindFriend$FindFriendInfo, FindFriend$FindFriendInfo$Builder, FindFriend$FindFriendInfoOrBuilder> getHometownFieldBuilder() {
		// Created lazily from the current hometown, or from the default instance if unset. isClean
		// and getParentForChildren let edits in the nested builder mark this builder changed.
		if (hometownBuilder_ == null) {
			hometownBuilder_ = new SingleFieldBuilder<FindFriend$FindFriendInfo, FindFriend$FindFriendInfo$Builder, FindFriend$FindFriendInfoOrBuilder>(
					getHometown(), getParentForChildren(), isClean());
			hometown_ = null;
		}
		return hometownBuilder_;
	}

	private FindFriend$FindFriendInfo superStart_ = null;
	private SingleFieldBuilder<FindFriend$FindFriendInfo, FindFriend$FindFriendInfo$Builder, FindFriend$FindFriendInfoOrBuilder> superStartBuilder_;

	/**
	 * <code>.FindFriendInfo superStart = 2;</code>
	 */
	public boolean hasSuperStart() {
		// True once superStartBuilder_ exists, so calling getSuperStartBuilder alone makes
		// superStart present in later builds, even if nothing is edited.
		return superStartBuilder_ != null || superStart_ != null;
	}
	/**
	 * <code>.FindFriendInfo superStart = 2;</code>
	 */
	public FindFriend$FindFriendInfo getSuperStart() {
		// Falls back to the default instance, so callers never see null even when superStart is
		// unset.
		if (superStartBuilder_ == null) {
			return superStart_ == null ? FindFriend$FindFriendInfo
					.getDefaultInstance() : superStart_;
		} else {
			return superStartBuilder_.getMessage();
		}
	}
	/**
	 * <code>.FindFriendInfo superStart = 2;</code>
	 */
	public FindFriend$FindFriendItem$Builder setSuperStart(FindFriend$FindFriendInfo value) {
		// The null check applies only while no nested builder is active for superStart.
		if (superStartBuilder_ == null) {
			if (value == null) {
				throw new NullPointerException();
			}
			superStart_ = value;
			onChanged();
		} else {
			superStartBuilder_.setMessage(value);
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo superStart = 2;</code>
	 */
	public FindFriend$FindFriendItem$Builder setSuperStart(
			FindFriend$FindFriendInfo$Builder builderForValue) {
		// The argument builder is built at call time; the stored superStart is a snapshot.
		if (superStartBuilder_ == null) {
			superStart_ = builderForValue.build();
			onChanged();
		} else {
			superStartBuilder_.setMessage(builderForValue.build());
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo superStart = 2;</code>
	 */
	public FindFriend$FindFriendItem$Builder mergeSuperStart(FindFriend$FindFriendInfo value) {
		// When superStart is unset, the given message is kept by reference with no copy. When it
		// is set, the two are combined through a fresh FindFriendInfo builder.
		if (superStartBuilder_ == null) {
			if (superStart_ != null) {
				superStart_ = FindFriend$FindFriendInfo.newBuilder(superStart_)
						.mergeFrom(value).buildPartial();
			} else {
				superStart_ = value;
			}
			onChanged();
		} else {
			superStartBuilder_.mergeFrom(value);
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo superStart = 2;</code>
	 */
	public FindFriend$FindFriendItem$Builder clearSuperStart() {
		// Clearing drops any nested builder, so one obtained earlier from getSuperStartBuilder
		// stops feeding this field.
		if (superStartBuilder_ == null) {
			superStart_ = null;
			onChanged();
		} else {
			superStart_ = null;
			superStartBuilder_ = null;
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo superStart = 2;</code>
	 */
	public FindFriend$FindFriendInfo$Builder getSuperStartBuilder() {

		onChanged();
		return getSuperStartFieldBuilder().getBuilder();
	}
	/**
	 * <code>.FindFriendInfo superStart = 2;</code>
	 */
	public FindFriend$FindFriendInfoOrBuilder getSuperStartOrBuilder() {
		if (superStartBuilder_ != null) {
			return superStartBuilder_.getMessageOrBuilder();
		} else {
			return superStart_ == null ? FindFriend$FindFriendInfo
					.getDefaultInstance() : superStart_;
		}
	}
	/**
	 * <code>.FindFriendInfo superStart = 2;</code>
	 */
	private SingleFieldBuilder<FindFriend$FindFriendInfo, FindFriend$FindFriendInfo$Builder, FindFriend$FindFriendInfoOrBuilder> getSuperStartFieldBuilder() {
		// Seeding from getSuperStart means an unset field starts as a copy of the default instance
		// inside the nested builder.
		if (superStartBuilder_ == null) {
			superStartBuilder_ = new SingleFieldBuilder<FindFriend$FindFriendInfo, FindFriend$FindFriendInfo$Builder, FindFriend$FindFriendInfoOrBuilder>(
					getSuperStart(), getParentForChildren(), isClean());
			superStart_ = null;
		}
		return superStartBuilder_;
	}

	private FindFriend$FindFriendInfo seniorSchool_ = null;
	private SingleFieldBuilder<FindFriend$FindFriendInfo, FindFriend$FindFriendInfo$Builder, FindFriend$FindFriendInfoOrBuilder> seniorSchoolBuilder_;

	/**
	 * <code>.FindFriendInfo seniorSchool = 3;</code>
	 */
	public boolean hasSeniorSchool() {
		// Presence means either holder is non-null, as for the other five fields.
		return seniorSchoolBuilder_ != null || seniorSchool_ != null;
	}
	/**
	 * <code>.FindFriendInfo seniorSchool = 3;</code>
	 */
	public FindFriend$FindFriendInfo getSeniorSchool() {
		// Reads from whichever holder is active, using the default instance when neither is set.
		if (seniorSchoolBuilder_ == null) {
			return seniorSchool_ == null ? FindFriend$FindFriendInfo
					.getDefaultInstance() : seniorSchool_;
		} else {
			return seniorSchoolBuilder_.getMessage();
		}
	}
	/**
	 * <code>.FindFriendInfo seniorSchool = 3;</code>
	 */
	public FindFriend$FindFriendItem$Builder setSeniorSchool(FindFriend$FindFriendInfo value) {
		// Direct assignment is used while no nested builder exists for seniorSchool; otherwise
		// setMessage replaces the nested builder's value.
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
	/**
	 * <code>.FindFriendInfo seniorSchool = 3;</code>
	 */
	public FindFriend$FindFriendItem$Builder setSeniorSchool(
			FindFriend$FindFriendInfo$Builder builderForValue) {
		// Snapshots builderForValue at call time.
		if (seniorSchoolBuilder_ == null) {
			seniorSchool_ = builderForValue.build();
			onChanged();
		} else {
			seniorSchoolBuilder_.setMessage(builderForValue.build());
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo seniorSchool = 3;</code>
	 */
	public FindFriend$FindFriendItem$Builder mergeSeniorSchool(FindFriend$FindFriendInfo value) {
		// Merge order matters here: the existing seniorSchool is the base and the value's
		// non-default fields win, for example an incoming count of 3 replaces a stored 7, but an
		// incoming 0 does not.
		if (seniorSchoolBuilder_ == null) {
			if (seniorSchool_ != null) {
				seniorSchool_ = FindFriend$FindFriendInfo.newBuilder(seniorSchool_)
						.mergeFrom(value).buildPartial();
			} else {
				seniorSchool_ = value;
			}
			onChanged();
		} else {
			seniorSchoolBuilder_.mergeFrom(value);
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo seniorSchool = 3;</code>
	 */
	public FindFriend$FindFriendItem$Builder clearSeniorSchool() {
		// Resets seniorSchool to unset and discards its nested builder, if one exists.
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
	 * <code>.FindFriendInfo seniorSchool = 3;</code>
	 */
	public FindFriend$FindFriendInfo$Builder getSeniorSchoolBuilder() {

		// Marks this builder changed before returning the nested builder the caller will edit.
		onChanged();
		return getSeniorSchoolFieldBuilder().getBuilder();
	}
	/**
	 * <code>.FindFriendInfo seniorSchool = 3;</code>
	 */
	public FindFriend$FindFriendInfoOrBuilder getSeniorSchoolOrBuilder() {
		if (seniorSchoolBuilder_ != null) {
			return seniorSchoolBuilder_.getMessageOrBuilder();
		} else {
			return seniorSchool_ == null ? FindFriend$FindFriendInfo
					.getDefaultInstance() : seniorSchool_;
		}
	}
	/**
	 * <code>.FindFriendInfo seniorSchool = 3;</code>
	 */
	private SingleFieldBuilder<FindFriend$FindFriendInfo, FindFriend$FindFriendInfo$Builder, FindFriend$FindFriendInfoOrBuilder> getSeniorSchoolFieldBuilder() {
		// After this runs, seniorSchool_ is null and only seniorSchoolBuilder_ holds the field
		// until a clear or a full reset.
		if (seniorSchoolBuilder_ == null) {
			seniorSchoolBuilder_ = new SingleFieldBuilder<FindFriend$FindFriendInfo, FindFriend$FindFriendInfo$Builder, FindFriend$FindFriendInfoOrBuilder>(
					getSeniorSchool(), getParentForChildren(), isClean());
			seniorSchool_ = null;
		}
		return seniorSchoolBuilder_;
	}

	private FindFriend$FindFriendInfo explore_ = null;
	private SingleFieldBuilder<FindFriend$FindFriendInfo, FindFriend$FindFriendInfo$Builder, FindFriend$FindFriendInfoOrBuilder> exploreBuilder_;

	/**
	 * <code>.FindFriendInfo explore = 4;</code>
	 */
	public boolean hasExplore() {
		// Presence for explore follows the same either-holder rule.
		return exploreBuilder_ != null || explore_ != null;
	}
	/**
	 * <code>.FindFriendInfo explore = 4;</code>
	 */
	public FindFriend$FindFriendInfo getExplore() {
		// Never returns null; the default instance stands in when explore is unset.
		if (exploreBuilder_ == null) {
			return explore_ == null ? FindFriend$FindFriendInfo
					.getDefaultInstance() : explore_;
		} else {
			return exploreBuilder_.getMessage();
		}
	}
	/**
	 * <code>.FindFriendInfo explore = 4;</code>
	 */
	public FindFriend$FindFriendItem$Builder setExplore(FindFriend$FindFriendInfo value) {
		// Null is refused on the direct path; with a nested builder active, the value is handed to
		// setMessage.
		if (exploreBuilder_ == null) {
			if (value == null) {
				throw new NullPointerException();
			}
			explore_ = value;
			onChanged();
		} else {
			exploreBuilder_.setMessage(value);
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo explore = 4;</code>
	 */
	public FindFriend$FindFriendItem$Builder setExplore(
			FindFriend$FindFriendInfo$Builder builderForValue) {
		// explore receives a built copy, independent of later edits to builderForValue.
		if (exploreBuilder_ == null) {
			explore_ = builderForValue.build();
			onChanged();
		} else {
			exploreBuilder_.setMessage(builderForValue.build());
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo explore = 4;</code>
	 */
	public FindFriend$FindFriendItem$Builder mergeExplore(FindFriend$FindFriendInfo value) {
		// The explore value is stored by reference when the field is empty; otherwise it is
		// combined with the current value into a new FindFriendInfo.
		if (exploreBuilder_ == null) {
			if (explore_ != null) {
				explore_ = FindFriend$FindFriendInfo.newBuilder(explore_)
						.mergeFrom(value).buildPartial();
			} else {
				explore_ = value;
			}
			onChanged();
		} else {
			exploreBuilder_.mergeFrom(value);
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo explore = 4;</code>
	 */
	public FindFriend$FindFriendItem$Builder clearExplore() {
		// Sets explore back to unset. Only the branch without a nested builder reports the change.
		if (exploreBuilder_ == null) {
			explore_ = null;
			onChanged();
		} else {
			explore_ = null;
			exploreBuilder_ = null;
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo explore = 4;</code>
	 */
	public FindFriend$FindFriendInfo$Builder getExploreBuilder() {

		// Change is reported first because the returned nested builder can alter explore at any
		// later point.
		onChanged();
		return getExploreFieldBuilder().getBuilder();
	}
	/**
	 * <code>.FindFriendInfo explore = 4;</code>
	 */
	public FindFriend$FindFriendInfoOrBuilder getExploreOrBuilder() {
		// Returns a read view of explore without building a message.
		if (exploreBuilder_ != null) {
			return exploreBuilder_.getMessageOrBuilder();
		} else {
			return explore_ == null ? FindFriend$FindFriendInfo
					.getDefaultInstance() : explore_;
		}
	}
	/**
	 * <code>.FindFriendInfo explore = 4;</code>
	 */
	private SingleFieldBuilder<FindFriend$FindFriendInfo, FindFriend$FindFriendInfo$Builder, FindFriend$FindFriendInfoOrBuilder> getExploreFieldBuilder() {
		// Lazily moves explore into a SingleFieldBuilder linked to this builder, then nulls
		// explore_.
		if (exploreBuilder_ == null) {
			exploreBuilder_ = new SingleFieldBuilder<FindFriend$FindFriendInfo, FindFriend$FindFriendInfo$Builder, FindFriend$FindFriendInfoOrBuilder>(
					getExplore(), getParentForChildren(), isClean());
			explore_ = null;
		}
		return exploreBuilder_;
	}

	private FindFriend$FindFriendInfo university_ = null;
	private SingleFieldBuilder<FindFriend$FindFriendInfo, FindFriend$FindFriendInfo$Builder, FindFriend$FindFriendInfoOrBuilder> universityBuilder_;

	/**
	 * <code>.FindFriendInfo university = 5;</code>
	 */
	public boolean hasUniversity() {
		// university is present if either holder is non-null.
		return universityBuilder_ != null || university_ != null;
	}
	/**
	 * <code>.FindFriendInfo university = 5;</code>
	 */
	public FindFriend$FindFriendInfo getUniversity() {
		// Uses the default instance when university has no value.
		if (universityBuilder_ == null) {
			return university_ == null ? FindFriend$FindFriendInfo
					.getDefaultInstance() : university_;
		} else {
			return universityBuilder_.getMessage();
		}
	}
	/**
	 * <code>.FindFriendInfo university = 5;</code>
	 */
	public FindFriend$FindFriendItem$Builder setUniversity(FindFriend$FindFriendInfo value) {
		// With no nested builder, null is rejected and the value stored directly; with one,
		// setMessage takes it.
		if (universityBuilder_ == null) {
			if (value == null) {
				throw new NullPointerException();
			}
			university_ = value;
			onChanged();
		} else {
			universityBuilder_.setMessage(value);
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo university = 5;</code>
	 */
	public FindFriend$FindFriendItem$Builder setUniversity(
			FindFriend$FindFriendInfo$Builder builderForValue) {
		// Builds builderForValue immediately, so university is fixed at this point.
		if (universityBuilder_ == null) {
			university_ = builderForValue.build();
			onChanged();
		} else {
			universityBuilder_.setMessage(builderForValue.build());
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo university = 5;</code>
	 */
	public FindFriend$FindFriendItem$Builder mergeUniversity(FindFriend$FindFriendInfo value) {
		// If university is empty, the incoming message is taken by reference; otherwise it is
		// merged over the stored one into a new FindFriendInfo.
		if (universityBuilder_ == null) {
			if (university_ != null) {
				university_ = FindFriend$FindFriendInfo.newBuilder(university_)
						.mergeFrom(value).buildPartial();
			} else {
				university_ = value;
			}
			onChanged();
		} else {
			universityBuilder_.mergeFrom(value);
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo university = 5;</code>
	 */
	public FindFriend$FindFriendItem$Builder clearUniversity() {
		// Clearing university also discards any nested builder handed out for it.
		if (universityBuilder_ == null) {
			university_ = null;
			onChanged();
		} else {
			university_ = null;
			universityBuilder_ = null;
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo university = 5;</code>
	 */
	public FindFriend$FindFriendInfo$Builder getUniversityBuilder() {

		// Reports a change ahead of returning the nested university builder.
		onChanged();
		return getUniversityFieldBuilder().getBuilder();
	}
	/**
	 * <code>.FindFriendInfo university = 5;</code>
	 */
	public FindFriend$FindFriendInfoOrBuilder getUniversityOrBuilder() {
		if (universityBuilder_ != null) {
			return universityBuilder_.getMessageOrBuilder();
		} else {
			return university_ == null ? FindFriend$FindFriendInfo
					.getDefaultInstance() : university_;
		}
	}
	/**
	 * <code>.FindFriendInfo university = 5;</code>
	 */
	private SingleFieldBuilder<FindFriend$FindFriendInfo, FindFriend$FindFriendInfo$Builder, FindFriend$FindFriendInfoOrBuilder> getUniversityFieldBuilder() {
		// The nested builder for university is seeded from its current value, or from the default
		// instance, and becomes the only holder.
		if (universityBuilder_ == null) {
			universityBuilder_ = new SingleFieldBuilder<FindFriend$FindFriendInfo, FindFriend$FindFriendInfo$Builder, FindFriend$FindFriendInfoOrBuilder>(
					getUniversity(), getParentForChildren(), isClean());
			university_ = null;
		}
		return universityBuilder_;
	}

	private FindFriend$FindFriendInfo contacts_ = null;
	private SingleFieldBuilder<FindFriend$FindFriendInfo, FindFriend$FindFriendInfo$Builder, FindFriend$FindFriendInfoOrBuilder> contactsBuilder_;

	/**
	 * <code>.FindFriendInfo contacts = 6;</code>
	 */
	public boolean hasContacts() {
		// contacts counts as present whenever either of its two holders is set.
		return contactsBuilder_ != null || contacts_ != null;
	}
	/**
	 * <code>.FindFriendInfo contacts = 6;</code>
	 */
	public FindFriend$FindFriendInfo getContacts() {
		// Falls back to the default instance so callers never get null for contacts.
		if (contactsBuilder_ == null) {
			return contacts_ == null ? FindFriend$FindFriendInfo
					.getDefaultInstance() : contacts_;
		} else {
			return contactsBuilder_.getMessage();
		}
	}
	/**
	 * <code>.FindFriendInfo contacts = 6;</code>
	 */
	public FindFriend$FindFriendItem$Builder setContacts(FindFriend$FindFriendInfo value) {
		// The direct path checks for null before storing contacts.
		if (contactsBuilder_ == null) {
			if (value == null) {
				throw new NullPointerException();
			}
			contacts_ = value;
			onChanged();
		} else {
			contactsBuilder_.setMessage(value);
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo contacts = 6;</code>
	 */
	public FindFriend$FindFriendItem$Builder setContacts(
			FindFriend$FindFriendInfo$Builder builderForValue) {
		// Stores a snapshot built from builderForValue at call time.
		if (contactsBuilder_ == null) {
			contacts_ = builderForValue.build();
			onChanged();
		} else {
			contactsBuilder_.setMessage(builderForValue.build());
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo contacts = 6;</code>
	 */
	public FindFriend$FindFriendItem$Builder mergeContacts(FindFriend$FindFriendInfo value) {
		// An empty contacts field takes the value by reference; a set one gets a new merged
		// FindFriendInfo.
		if (contactsBuilder_ == null) {
			if (contacts_ != null) {
				contacts_ = FindFriend$FindFriendInfo.newBuilder(contacts_)
						.mergeFrom(value).buildPartial();
			} else {
				contacts_ = value;
			}
			onChanged();
		} else {
			contactsBuilder_.mergeFrom(value);
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo contacts = 6;</code>
	 */
	public FindFriend$FindFriendItem$Builder clearContacts() {
		// Resets contacts to unset and drops its nested builder.
		if (contactsBuilder_ == null) {
			contacts_ = null;
			onChanged();
		} else {
			contacts_ = null;
			contactsBuilder_ = null;
		}

		return this;
	}
	/**
	 * <code>.FindFriendInfo contacts = 6;</code>
	 */
	public FindFriend$FindFriendInfo$Builder getContactsBuilder() {

		// Reports a change first, because edits through the returned builder bypass this class's
		// setters.
		onChanged();
		return getContactsFieldBuilder().getBuilder();
	}
	/**
	 * <code>.FindFriendInfo contacts = 6;</code>
	 */
	public FindFriend$FindFriendInfoOrBuilder getContactsOrBuilder() {
		if (contactsBuilder_ != null) {
			return contactsBuilder_.getMessageOrBuilder();
		} else {
			return contacts_ == null ? FindFriend$FindFriendInfo
					.getDefaultInstance() : contacts_;
		}
	}
	/**
	 * <code>.FindFriendInfo contacts = 6;</code>
	 */
	private SingleFieldBuilder<FindFriend$FindFriendInfo, FindFriend$FindFriendInfo$Builder, FindFriend$FindFriendInfoOrBuilder> getContactsFieldBuilder() {
		// After the first call, contacts_ stays null and contactsBuilder_ owns the value until a
		// clear or a full reset.
		if (contactsBuilder_ == null) {
			contactsBuilder_ = new SingleFieldBuilder<FindFriend$FindFriendInfo, FindFriend$FindFriendInfo$Builder, FindFriend$FindFriendInfoOrBuilder>(
					getContacts(), getParentForChildren(), isClean());
			contacts_ = null;
		}
		return contactsBuilder_;
	}

	public final FindFriend$FindFriendItem$Builder setUnknownFields(
			final UnknownFieldSet unknownFields) {
		return this;
	}

	public final FindFriend$FindFriendItem$Builder mergeUnknownFields(
			final UnknownFieldSet unknownFields) {
		return this;
	}

}
