/*
 * Holds three boolean settings that start false and change only through their setters; the class
 * does no parsing or checking of its own.
 */
package com.brinoto.model;

public class ConfigInfo {
    private boolean unReadable;
    private boolean pushChatMsgSetting;
    private boolean pushMessage;

    public boolean isUnReadable() {
        return unReadable;
    }

    public void setUnReadable(boolean unReadable) {
        this.unReadable = unReadable;
    }

    public boolean isPushChatMsgSetting() {
        return pushChatMsgSetting;
    }

    public void setPushChatMsgSetting(boolean pushChatMsgSetting) {
        this.pushChatMsgSetting = pushChatMsgSetting;
    }

    public boolean isPushMessage() {
        return pushMessage;
    }

    public void setPushMessage(boolean pushMessage) {
        this.pushMessage = pushMessage;
    }
}
