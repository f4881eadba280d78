/*
 * Per-account boolean flags in their own file, where any key never written reads as true.
 */
package com.brinoto.prefs;

import android.content.Context;

public class WhisperPreferences extends BasePreferences {
    private static WhisperPreferences instance;

    /**
     * Context is ignored; the file stays bound to the account stored when the first instance was
     * created.
     */
    public synchronized static WhisperPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new WhisperPreferences();
        }
        return instance;
    }

    @Override
    protected String getPrefsName() {
        return "WhisperPreferences";
    }

    public void setBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, true);
    }
}
