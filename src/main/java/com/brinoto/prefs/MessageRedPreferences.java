/*
 * Singleton holding boolean flags in a private file per user account, where clearing a flag
 * deletes its key rather than storing false.
 */
package com.brinoto.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class MessageRedPreferences {

    private MessageRedPreferences(Context context) {
        prefs = context.getSharedPreferences(
                "com.brinoto.message_red_preferences_"+Preferences.get(context).getUserAccount(),
                Context.MODE_PRIVATE);
    }

    public SharedPreferences prefs;

    private static MessageRedPreferences instance;

    /**
     * The account is read only when the first instance is built; later calls ignore context and
     * reuse that file.
     */
    public synchronized static MessageRedPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new MessageRedPreferences(context);
        }
        return instance;
    }

    public boolean getFlag(String key){
        return prefs.getBoolean(key, false);
    }

    public void setFlag(String key, boolean flag){
        if(flag == false){
            prefs.edit().remove(key).commit();
        }else{
            prefs.edit().putBoolean(key, flag).commit();
        }
    }
}
