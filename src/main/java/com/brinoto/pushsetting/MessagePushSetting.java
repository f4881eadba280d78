/*
 * Push switch for general messages, read from preferences under the pushMessage key.
 */
package com.brinoto.pushsetting;

import android.content.Context;

public class MessagePushSetting extends PushSetting {

    public MessagePushSetting(Context context) {
        super(context);
    }

    @Override
    protected String getKey() {
        return PushSettingType.PushMessage.getValue();
    }
}
