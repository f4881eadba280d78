/*
 * Gives subclasses a private SharedPreferences file named by their prefix plus the stored user
 * account.
 */
package com.brinoto.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinoto.AppContext;

public abstract class BasePreferences {
    protected Context context = AppContext.getContext();

    protected abstract String getPrefsName();

    /**
     * Runs inside the superclass constructor, so getPrefsName overrides must not read subclass
     * fields.
     */
    protected SharedPreferences sharedPreferences = context.getSharedPreferences(getPrefsName() + Preferences.get(context).getUserAccount(), Context.MODE_PRIVATE);

    protected BasePreferences() {
    }
}
