/*
 * Base for boolean push switches kept in Preferences: each subclass supplies only its key, and the
 * two getters read that key with opposite defaults.
 */
package com.brinoto.pushsetting;

import android.content.Context;

import com.brinoto.prefs.Preferences;

/**
 * 推送设置的父类
 * <p/>
 */
public abstract class PushSetting {

    private Preferences preferences;

    public PushSetting(Context context) {
        preferences = Preferences.get(context);
    }

    /**
     * Static, so it needs no subclass instance; a null context skips the save without any error.
     */
    public static void saveSwitcher(Context context, PushSettingType type, boolean isOpen) {
        if (null != context) {
            Preferences.get(context).setBoolean(type.getValue(), isOpen);
        }
    }

    private String resolveKey() {
        return getKey();
    }

    protected abstract String getKey();

    /**
     * An unsaved switch reads as on here but as off in getPushSwitcherDefaultFalse, so callers
     * must pick the getter whose default they intend.
     */
    public boolean getPushSwitcher() {
        return preferences.getBoolean(resolveKey(), Boolean.TRUE);
    }

    public boolean getPushSwitcherDefaultFalse() {
        return preferences.getBoolean(resolveKey(), Boolean.FALSE);
    }
}
