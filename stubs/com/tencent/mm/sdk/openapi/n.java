// Stand-in for the old WeChat SDK factory (WXAPIFactory): the API it gives behaves as with WeChat not installed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class n {
    public static e a(Context context, String appId, boolean checkSignature) {
        return new e() {
            @Override
            public boolean a() {
                return false;
            }

            @Override
            public boolean a(String id) {
                return false;
            }

            @Override
            public int b() {
                return 0;
            }

            @Override
            public boolean a(j request) {
                return false;
            }
        };
    }
}
