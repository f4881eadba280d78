// Stand-in for the Umeng analytics MobclickAgent; the Umeng server cannot be reached, so events go nowhere.
package com.d.a;

import android.content.Context;

import java.util.Map;

public class c_2 {
    public static void a(boolean enabled) {
    }

    public static void b(boolean enabled) {
    }

    /** Event. */
    public static void a(Context context, String eventId) {
    }

    /** Event with attributes. */
    public static void a(Context context, String eventId, Map<String, String> attributes) {
    }

    /** Page start. */
    public static void a(String page) {
    }

    /** Page end. */
    public static void b(String page) {
    }

    /** Resume. */
    public static void b(Context context) {
    }

    /** Pause. */
    public static void a(Context context) {
    }
}
