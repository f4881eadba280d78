/*
 * Holds the static descriptors for the two find-friend message types and builds them once, when
 * the class is initialized. The static block turns the serialized descriptor data into a
 * FileDescriptor that depends on AbsChatMsg's descriptor. It then picks out both message types by
 * position and pairs each with a FieldAccessorTable keyed by field name. The builders read these
 * static fields, so they rely on this setup having run.
 */
package com.brinoto.jiemopush.proto;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;

public final class FindFriend {
	/**
	 * No instances are made; only the static members are used.
	 */
	private FindFriend() {
	}

	/**
	 * There are no extensions here, so nothing is added to the registry.
	 */
	public static void registerAllExtensions(ExtensionRegistry registry) {
	}

	static Descriptor internal_static_FindFriendInfo_descriptor;
	static FieldAccessorTable internal_static_FindFriendInfo_fieldAccessorTable;
	static Descriptor internal_static_FindFriendItem_descriptor;
	static FieldAccessorTable internal_static_FindFriendItem_fieldAccessorTable;
	static FileDescriptor descriptor;
	static {
		String[] descriptorData = {
				"\n\020FindFriend.proto\032\rChatMsg.proto\"T\n\016Fi"
						+ "ndFriendInfo\022\031\n\005image\030\001 \001(\0132\n.ImageInfo\022"
						+ "\r\n\005count\030\002 \001(\005\022\014\n\004name\030\003 \001(\t\022\n\n\002id\030\004 \001(\t"
						+ "\"\351\001\n\016FindFriendItem\022!\n\010hometown\030\001 \001(\0132\017."
						+ "FindFriendInfo\022#\n\nsuperStart\030\002 \001(\0132\017.Find"
						+ "FriendInfo\022%\n\014seniorSchool\030\003 \001(\0132\017.FindF"
						+ "riendInfo\022 \n\007explore\030\004 \001(\0132\017.FindFriendI"
						+ "nfo\022#\n\nuniversity\030\005 \001(\0132\017.FindFriendInfo"
						+ "\022!\n\010contacts\030\006 \001(\0132\017.FindFriendInfoB*\n\034c"
						+ "om.brinoto.jiemopush.protoB\nFindFriendb"
						+ "\006proto3" };
		// The callback stores the root descriptor, and getDescriptor returns that field, so the
		// lookups below must stay after this call.
		FileDescriptor
				.internalBuildGeneratedFileFrom(
						descriptorData,
						new FileDescriptor[] { AbsChatMsg.getDescriptor(), },
						new FileDescriptor.InternalDescriptorAssigner() {
							public ExtensionRegistry assignDescriptors(
									FileDescriptor root) {
								descriptor = root;
								return null;
							}
						});
		// Indexes 0 and 1 follow the order of the message types in the descriptor data.
		internal_static_FindFriendInfo_descriptor = getDescriptor()
				.getMessageTypes().get(0);
		// The names follow field numbers 1 to 4 and are used to find the accessor methods by name,
		// so they must match the builder's methods.
		internal_static_FindFriendInfo_fieldAccessorTable = new FieldAccessorTable(
				internal_static_FindFriendInfo_descriptor, new String[] {
						"Image", "Count", "Name", "Id", });
		internal_static_FindFriendItem_descriptor = getDescriptor()
				.getMessageTypes().get(1);
		internal_static_FindFriendItem_fieldAccessorTable = new FieldAccessorTable(
				internal_static_FindFriendItem_descriptor, new String[] {
						"Hometown", "SuperStart", "SeniorSchool", "Explore",
						"University", "Contacts", });
		AbsChatMsg.getDescriptor();
	}

	public static FileDescriptor getDescriptor() {
		return descriptor;
	}
}
