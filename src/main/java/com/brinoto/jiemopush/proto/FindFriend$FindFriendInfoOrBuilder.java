package com.brinoto.jiemopush.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Read view shared by FindFriendInfo and its builder. Only image has a has-method. Count, name and
 * id read as their defaults when unset.
 */
public interface FindFriend$FindFriendInfoOrBuilder extends MessageOrBuilder {

	/**
	 * <code>.ImageInfo image = 1;</code>
	 */
	boolean hasImage();
	/**
	 * <code>.ImageInfo image = 1;</code>
	 */
	AbsChatMsg$ImageInfo getImage();
	/**
	 * <code>.ImageInfo image = 1;</code>
	 */
	AbsChatMsg$ImageInfoOrBuilder getImageOrBuilder();

	/**
	 * <code>int32 count = 2;</code>
	 */
	int getCount();

	/**
	 * <code>string name = 3;</code>
	 */
	String getName();
	/**
	 * <code>string name = 3;</code>
	 */
	ByteString getNameBytes();

	/**
	 * <code>string id = 4;</code>
	 */
	String getId();
	/**
	 * <code>string id = 4;</code>
	 */
	ByteString getIdBytes();
}
