/*
 * Names the preference keys that the PushSetting subclasses read and that saveSwitcher writes.
 */
package com.brinoto.pushsetting;

/**
 * 推送设置的key
 * <p/>
 * <p/>
 * 推送设置类型定义
 * <p>
 */
public enum PushSettingType {
    PushChatMsgSetting("pushChatMsgSetting"),
    PushMessage("pushMessage"),
    UnReadable("unReadable");

    private String key;

    PushSettingType(String key) {
        this.key = key;
    }

    public String getValue() {
        return key;
    }
}
