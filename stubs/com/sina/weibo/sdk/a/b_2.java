// Stand-in for the Sina Weibo SDK Oauth2AccessToken.
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class b_2 {
    private String uid;
    private String token;

    /** Reads uid and access_token from the values of a sign-in. */
    public static b_2 a(Bundle values) {
        b_2 accessToken = new b_2();
        if (values != null) {
            accessToken.uid = values.getString("uid");
            accessToken.token = values.getString("access_token");
        }
        return accessToken;
    }

    /** Whether a token is held. */
    public boolean a() {
        return !TextUtils.isEmpty(token);
    }

    public String b() {
        return uid;
    }

    public String c() {
        return token;
    }
}
