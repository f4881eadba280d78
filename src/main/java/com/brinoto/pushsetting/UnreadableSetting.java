/*
 * Setting stored under the unReadable preference key and read through the shared PushSetting
 * getters.
 */
package com.brinoto.pushsetting;

import android.content.Context;

public class UnreadableSetting extends PushSetting {
    public UnreadableSetting(Context context) {
        super(context);
    }

    @Override
    protected String getKey() {
        return PushSettingType.UnReadable.getValue();
    }
}
