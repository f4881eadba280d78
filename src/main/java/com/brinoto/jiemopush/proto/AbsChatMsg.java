package com.brinoto.jiemopush.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class AbsChatMsg {
	private AbsChatMsg() {
	}

	public static void registerAllExtensions(ExtensionRegistry registry) {
	}

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	static Descriptors.Descriptor internal_static_ImageInfo_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_ImageInfo_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_AudioInfo_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_AudioInfo_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_SchoolInfo_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_SchoolInfo_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_City_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_City_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_UserInfo_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_UserInfo_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_PushInfo_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_PushInfo_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_SingleBodyMsg_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_SingleBodyMsg_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_MultBodyMsgItem_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_MultBodyMsgItem_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_MultBodyMsg_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_MultBodyMsg_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_MoodTemplate_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_MoodTemplate_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_Mood_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_Mood_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_Post_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_Post_fieldAccessorTable;
	static Descriptors.Descriptor internal_static_PrivateMsgInfo_descriptor;
	static GeneratedMessage.FieldAccessorTable internal_static_PrivateMsgInfo_fieldAccessorTable;
	static Descriptors.FileDescriptor descriptor;
	static {
		String[] descriptorData = { "\n\rChatMsg.proto\"T\n\tImageInfo\u0012\u000f\n\u0007pattern\u0018\u0001 \u0001(\t\u0012\n\n\u0002id\u0018\u0002 \u0001(\t\u0012\r\n\u0005width\u0018\u0003 \u0001(\u0005\u0012\u000e\n\u0006height\u0018\u0004 \u0001(\u0005\u0012\u000b\n\u0003gif\u0018\u0005 \u0001(\b\"4\n\tAudioInfo\u0012\u000b\n\u0003url\u0018\u0001 \u0001(\t\u0012\u000e\n\u0006length\u0018\u0002 \u0001(\u0005\u0012\n\n\u0002id\u0018\u0003 \u0001(\t\"Y\n\nSchoolInfo\u0012\n\n\u0002id\u0018\u0001 \u0001(\t\u0012\f\n\u0004name\u0018\u0002 \u0001(\t\u0012\f\n\u0004type\u0018\u0003 \u0001(\u0005\u0012\u0010\n\bisSelect\u0018\u0004 \u0001(\b\u0012\u0011\n\tuserCount\u0018\u0005 \u0001(\u0005\"F\n\u0004City\u0012\n\n\u0002id\u0018\u0001 \u0001(\t\u0012\f\n\u0004name\u0018\u0002 \u0001(\t\u0012\u0010\n\bparentId\u0018\u0003 \u0001(\t\u0012\u0012\n\nparentName\u0018\u0004 \u0001(\t\"\u0084\u0003\n\bUserInfo\u0012\u000e\n\u0006gender\u0018\u0001 \u0001(\u0005\u0012\f\n\u0004name\u0018\u0002 \u0001(\t\u0012\r\n\u0005birth\u0018\u0003 \u0001(\u0003\u0012\u001b\n\u0006school\u0018\u0004 \u0001(\u000b2\u000b.SchoolInfo\u0012\u001c\n\u0007academy\u0018\u0005 \u0001(\u000b2\u000b.SchoolInfo\u0012!\n\fseniorSchool\u0018\u0006 \u0001(\u000b2\u000b.SchoolInfo\u0012\u001a\n\u0006avatar\u0018\u0007 \u0001(\u000b2\n.ImageInfo\u0012\f\n\u0004year\u0018\b \u0001(\u0005\u0012\u0011\n\tsignature\u0018\t \u0001(\t\u0012\n\n\u0002id\u0018\n \u0001(\t\u0012\r\n\u0005title\u0018\u000b \u0001(\t\u0012\u0016\n\u000eidentification\u0018\f \u0001(\t\u0012\u000f\n\u0007offical\u0018\r \u0001(\b\u0012\u0011\n\tnameState\u0018\u000e \u0001(\u0005\u0012\u0013\n\u000bavatarState\u0018\u000f \u0001(\u0005\u0012\r\n\u0005start\u0018\u0010 \u0001(\b\u0012\f\n\u0004club\u0018\u0011 \u0001(\t\u0012\u0017\n\bhomeTown\u0018\u0012 \u0001(\u000b2\u0005.City\u0012\u000e\n\u0006friend\u0018\u0013 \u0001(\b\"E\n\bPushInfo\u0012\t\n\u0001t\u0018\u0001 \u0001(\u0005\u0012\t\n\u0001i\u0018\u0002 \u0001(\t\u0012\t\n\u0001m\u0018\u0003 \u0001(\t\u0012\t\n\u0001s\u0018\u0004 \u0001(\t\u0012\r\n\u0005pchat\u0018\u0005 \u0001(\t\"w\n\rSingleBodyMsg\u0012\r\n\u0005title\u0018\u0001 \u0001(\t\u0012\f\n\u0004text\u0018\u0002 \u0001(\t\u0012\f\n\u0004hint\u0018\u0003 \u0001(\t\u0012\u001e\n\ncoverImage\u0018\u0004 \u0001(\u000b2\n.ImageInfo\u0012\u001b\n\bgotoPage\u0018\u0005 \u0001(\u000b2\t.PushInfo\"W\n\u000fMultBodyMsgItem\u0012\f\n\u0004text\u0018\u0001 \u0001(\t\u0012\u0019\n\u0005image\u0018\u0002 \u0001(\u000b2\n.ImageInfo\u0012\u001b\n\bgotoPage\u0018\u0003 \u0001(\u000b2\t.PushInfo\"z\n\u000bMultBodyMsg\u0012\r\n\u0005title\u0018\u0001 \u0001(\t\u0012\u001e\n\ncoverImage\u0018\u0002 \u0001(\u000b2\n.ImageInfo\u0012\u001b\n\bgotoPage\u0018\u0003 \u0001(\u000b2\t.PushInfo\u0012\u001f\n\u0005items\u0018\u0004 \u0003(\u000b2\u0010.MultBodyMsgItem\"`\n\fMoodTemplate\u0012\n\n\u0002id\u0018\u0001 \u0001(\t\u0012\r\n\u0005title\u0018\u0002 \u0001(\t\u0012\r\n\u0005color\u0018\u0003 \u0001(\t\u0012\u0019\n\u0005image\u0018\u0004 \u0001(\u000b2\n.ImageInfo\u0012\u000b\n\u0003diy\u0018\u0005 \u0001(\b\"j\n\u0004Mood\u0012\n\n\u0002id\u0018\u0001 \u0001(\t\u0012\u001f\n\btemplate\u0018\u0002 \u0001(\u000b2\r.MoodTemplate\u0012\u000f\n\u0007content\u0018\u0003 \u0001(\t\u0012\u0012\n\ncreateTime\u0018\u0004 \u0001(\u0003\u0012\u0010\n\bfavCount\u0018\u0005 \u0001(\u0005\"\u00b3\u0001\n\u0004Post\u0012#\n\fmoodTemplate\u0018\u0001 \u0001(\u000b2\r.MoodTemplate\u0012\u0012\n\ncreateTime\u0018\u0002 \u0001(\u0003\u0012\u0017\n\u0004user\u0018\u0003 \u0001(\u000b2\t.UserInfo\u0012\n\n\u0002id\u0018\u0004 \u0001(\t\u0012\f\n\u0004type\u0018\u0005 \u0001(\u0005\u0012\u000f\n\u0007content\u0018\u0006 \u0001(\t\u0012\u001a\n\u0006images\u0018\u0007 \u0003(\u000b2\n.ImageInfo\u0012\u0012\n\nfromAvatar\u0018\b \u0001(\b\"\u00a4\u0004\n\u000ePrivateMsgInfo\u0012\f\n\u0004text\u0018\u0001 \u0001(\t\u0012\u0012\n\ncreateTime\u0018\u0002 \u0001(\u0003\u0012\n\n\u0002id\u0018\u0003 \u0001(\t\u0012\f\n\u0004type\u0018\u0004 \u0001(\u0005\u0012\u0019\n\u0005image\u0018\u0005 \u0001(\u000b2\n.ImageInfo\u0012\u000f\n\u0007session\u0018\u0006 \u0001(\t\u0012\u0019\n\u0006toUser\u0018\u0007 \u0001(\u000b2\t.UserInfo\u0012\u001b\n\bfromUser\u0018\b \u0001(\u000b2\t.UserInfo\u0012\u000e\n\u0006unread\u0018\t \u0001(\b\u0012\u000f\n\u0007isGroup\u0018\n \u0001(\b\u0012\u0015\n\risShowWhisper\u0018\u000b \u0001(\b\u0012\u0015\n\rwhisperReaded\u0018\f \u0001(\b\u0012\u0019\n\u0005audio\u0018\r \u0001(\u000b2\n.AudioInfo\u0012\f\n\u0004size\u0018\u000e \u0001(\u0001\u0012\u000f\n\u0007emotion\u0018\u000f \u0001(\t\u0012%\n\rsingleBodyMsg\u0018\u0010 \u0001(\u000b2\u000e.SingleBodyMsg\u0012!\n\u000bmultBodyMsg\u0018\u0011 \u0001(\u000b2\f.MultBodyMsg\u0012\u0013\n\u0004mood\u0018\u0012 \u0001(\u000b2\u0005.Mood\u0012\u0013\n\u0004post\u0018\u0013 \u0001(\u000b2\u0005.Post\u0012\u0015\n\rdisappearTime\u0018\u0014 \u0001(\u0005\u0012\u0012\n\nfromHoldOn\u0018\u0015 \u0001(\u0003\u0012\u0010\n\btoHoldOn\u0018\u0016 \u0001(\u0003\u0012\u000f\n\u0007orderId\u0018\u0017 \u0001(\u0003\u0012\u0013\n\u000bcustomImage\u0018\u0018 \u0001(\t\u0012\u0012\n\nunReadable\u0018\u0019 \u0001(\bB*\n\u001ccom.jiemoapp.jiemopush.protoB\nAbsChatMsgb\u0006proto3" };

		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@Override
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
				descriptor = root;
				return null;
			}
		};
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);

		internal_static_ImageInfo_descriptor = getDescriptor().getMessageTypes().get(0);
		internal_static_ImageInfo_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_ImageInfo_descriptor, new String[] { "Pattern", "Id", "Width", "Height", "Gif" });

		internal_static_AudioInfo_descriptor = getDescriptor().getMessageTypes().get(1);
		internal_static_AudioInfo_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_AudioInfo_descriptor, new String[] { "Url", "Length", "Id" });

		internal_static_SchoolInfo_descriptor = getDescriptor().getMessageTypes().get(2);
		internal_static_SchoolInfo_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_SchoolInfo_descriptor, new String[] { "Id", "Name", "Type", "IsSelect", "UserCount" });

		internal_static_City_descriptor = getDescriptor().getMessageTypes().get(3);
		internal_static_City_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_City_descriptor, new String[] { "Id", "Name", "ParentId", "ParentName" });

		internal_static_UserInfo_descriptor = getDescriptor().getMessageTypes().get(4);
		internal_static_UserInfo_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_UserInfo_descriptor, new String[] { "Gender", "Name", "Birth", "School", "Academy", "SeniorSchool", "Avatar", "Year", "Signature", "Id", "Title", "Identification", "Offical", "NameState", "AvatarState", "Start",
				"Club", "HomeTown", "Friend" });

		internal_static_PushInfo_descriptor = getDescriptor().getMessageTypes().get(5);
		internal_static_PushInfo_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_PushInfo_descriptor, new String[] { "T", "I", "M", "S", "Pchat" });

		internal_static_SingleBodyMsg_descriptor = getDescriptor().getMessageTypes().get(6);
		internal_static_SingleBodyMsg_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_SingleBodyMsg_descriptor, new String[] { "Title", "Text", "Hint", "CoverImage", "GotoPage" });

		internal_static_MultBodyMsgItem_descriptor = getDescriptor().getMessageTypes().get(7);
		internal_static_MultBodyMsgItem_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_MultBodyMsgItem_descriptor, new String[] { "Text", "Image", "GotoPage" });

		internal_static_MultBodyMsg_descriptor = getDescriptor().getMessageTypes().get(8);
		internal_static_MultBodyMsg_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_MultBodyMsg_descriptor, new String[] { "Title", "CoverImage", "GotoPage", "Items" });

		internal_static_MoodTemplate_descriptor = getDescriptor().getMessageTypes().get(9);
		internal_static_MoodTemplate_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_MoodTemplate_descriptor, new String[] { "Id", "Title", "Color", "Image", "Diy" });

		internal_static_Mood_descriptor = getDescriptor().getMessageTypes().get(10);
		internal_static_Mood_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_Mood_descriptor, new String[] { "Id", "Template", "Content", "CreateTime", "FavCount" });

		internal_static_Post_descriptor = getDescriptor().getMessageTypes().get(11);
		internal_static_Post_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_Post_descriptor, new String[] { "MoodTemplate", "CreateTime", "User", "Id", "Type", "Content", "Images", "FromAvatar" });

		internal_static_PrivateMsgInfo_descriptor = getDescriptor().getMessageTypes().get(12);
		internal_static_PrivateMsgInfo_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_PrivateMsgInfo_descriptor, new String[] { "Text", "CreateTime", "Id", "Type", "Image", "Session", "ToUser",
				"FromUser", "Unread", "IsGroup", "IsShowWhisper", "WhisperReaded", "Audio", "Size", "Emotion", "SingleBodyMsg", "MultBodyMsg", "Mood", "Post", "DisappearTime", "FromHoldOn", "ToHoldOn", "OrderId", "CustomImage",
				"UnReadable" });
	}
}
