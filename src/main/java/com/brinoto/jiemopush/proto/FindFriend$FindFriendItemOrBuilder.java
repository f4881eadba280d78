package com.brinoto.jiemopush.proto;

import com.google.protobuf.MessageOrBuilder;

/**
 * Read view shared by FindFriendItem and its builder. All six fields are messages, so each has a
 * has-method that tells an unset field from an empty one. In the builder, getters for unset fields
 * return the default instance. The OrBuilder getters may return a live nested builder instead of a
 * built message, so the returned view can change after the call.
 */
public interface FindFriend$FindFriendItemOrBuilder extends
		MessageOrBuilder {

	/**
	 * <code>.FindFriendInfo hometown = 1;</code>
	 */
	boolean hasHometown();
	/**
	 * <code>.FindFriendInfo hometown = 1;</code>
	 */
	FindFriend$FindFriendInfo getHometown();
	/**
	 * <code>.FindFriendInfo hometown = 1;</code>
	 */
	FindFriend$FindFriendInfoOrBuilder getHometownOrBuilder();

	/**
	 * <code>.FindFriendInfo superStart = 2;</code>
	 */
	boolean hasSuperStart();
	/**
	 * <code>.FindFriendInfo superStart = 2;</code>
	 */
	FindFriend$FindFriendInfo getSuperStart();
	/**
	 * <code>.FindFriendInfo superStart = 2;</code>
	 */
	FindFriend$FindFriendInfoOrBuilder getSuperStartOrBuilder();

	/**
	 * <code>.FindFriendInfo seniorSchool = 3;</code>
	 */
	boolean hasSeniorSchool();
	/**
	 * <code>.FindFriendInfo seniorSchool = 3;</code>
	 */
	FindFriend$FindFriendInfo getSeniorSchool();
	/**
	 * <code>.FindFriendInfo seniorSchool = 3;</code>
	 */
	FindFriend$FindFriendInfoOrBuilder getSeniorSchoolOrBuilder();

	/**
	 * <code>.FindFriendInfo explore = 4;</code>
	 */
	boolean hasExplore();
	/**
	 * <code>.FindFriendInfo explore = 4;</code>
	 */
	FindFriend$FindFriendInfo getExplore();
	/**
	 * <code>.FindFriendInfo explore = 4;</code>
	 */
	FindFriend$FindFriendInfoOrBuilder getExploreOrBuilder();

	/**
	 * <code>.FindFriendInfo university = 5;</code>
	 */
	boolean hasUniversity();
	/**
	 * <code>.FindFriendInfo university = 5;</code>
	 */
	FindFriend$FindFriendInfo getUniversity();
	/**
	 * <code>.FindFriendInfo university = 5;</code>
	 */
	FindFriend$FindFriendInfoOrBuilder getUniversityOrBuilder();

	/**
	 * <code>.FindFriendInfo contacts = 6;</code>
	 */
	boolean hasContacts();
	/**
	 * <code>.FindFriendInfo contacts = 6;</code>
	 */
	FindFriend$FindFriendInfo getContacts();
	/**
	 * <code>.FindFriendInfo contacts = 6;</code>
	 */
	FindFriend$FindFriendInfoOrBuilder getContactsOrBuilder();
}
