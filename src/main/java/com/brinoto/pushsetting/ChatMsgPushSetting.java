/*
 * Push switch for chat messages, read from preferences under the pushChatMsgSetting key.
 */
package com.brinoto.pushsetting;

import android.content.Context;

public class ChatMsgPushSetting extends PushSetting {

    public ChatMsgPushSetting(Context context) {
        super(context);
    }

    @Override
    protected String getKey() {
        return PushSettingType.PushChatMsgSetting.getValue();
    }
}
