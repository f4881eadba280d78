package com.brinoto.jiemopush.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class PushMode {
    static Descriptors.Descriptor internal_static_JiemoPushMessage_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_JiemoPushMessage_fieldAccessorTable;
    static Descriptors.FileDescriptor descriptor;

    private PushMode() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = new String[]{"\n\u000ePushMode.proto\u001a\rChatMsg.proto\"\u0088\u0002\n\u0010JiemoPushMessage\u0012 \n\u0007content\u0018\u0001 \u0001(\u000b2\u000f.PrivateMsgInfo\u0012\f\n\u0004type\u0018\u0002 \u0001(\u0005\u0012\u000f\n\u0007session\u0018\u0003 \u0001(\t\u0012\r\n\u0005msgId\u0018\u0004 \u0001(\t\u0012\u0013\n\u000binsideCount\u0018\u0005 \u0001(\u0003\u0012\u0014\n\foutsideCount\u0018\u0006 \u0001(\u0003\u0012\u000f\n\u0007replace\u0018\u0007 \u0001(\b\u0012\u000f\n\u0007msgType\u0018\b \u0001(\u0005\u0012\u0012\n\nlatestTime\u0018\t \u0001(\u0003\u0012\u0012\n\nchatMsgIds\u0018\n \u0003(\t\u0012\u000f\n\u0007needAck\u0018\u000b \u0001(\b\u0012\u000e\n\u0006custom\u0018\f \u0001(\t\u0012\u000e\n\u0006fromMe\u0018\r \u0001(\bB(\n\u001ccom.jiemoapp.jiemopush.protoB\bPushModeb\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                PushMode.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{AbsChatMsg.getDescriptor()}, assigner);
        internal_static_JiemoPushMessage_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_JiemoPushMessage_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_JiemoPushMessage_descriptor, new String[]{"Content", "Type", "Session", "MsgId", "InsideCount", "OutsideCount", "Replace", "MsgType", "LatestTime", "ChatMsgIds", "NeedAck", "Custom", "FromMe"});
        AbsChatMsg.getDescriptor();
    }
}
