// Stand-in for the Sina Weibo SDK SsoHandler: with no Weibo client the sign-in ends as cancelled.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.a.c_2;

public class a_2 {
    public a_2(Activity activity, com.sina.weibo.sdk.a.a_2 authInfo) {
    }

    /** Starts the sign-in; no sign-in screen can open, so it ends as cancelled. */
    public void a(c_2 listener) {
        listener.a();
    }

    /** Result of the sign-in screen; none was started. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
