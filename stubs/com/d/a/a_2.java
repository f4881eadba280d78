// Stand-in for the Umeng analytics AnalyticsConfig (app key, channel); nothing is sent.
package com.d.a;

import android.content.Context;

public class a_2 {
    /** Sets the app key. */
    public static void a(Context context, String appKey) {
    }

    /** Sets the channel. */
    public static void a(String channel) {
    }
}
