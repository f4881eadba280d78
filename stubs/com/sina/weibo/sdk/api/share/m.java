// Stand-in for the Sina Weibo SDK factory (WeiboShareSDK): the API it gives behaves as with no Weibo client installed.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class m {
    public static g a(Context context, String appKey) {
        return new g() {
            @Override
            public boolean a() {
                return false;
            }

            @Override
            public boolean b() {
                return false;
            }

            @Override
            public boolean a(Intent intent, f handler) {
                return false;
            }

            @Override
            public boolean a(Activity activity, i request) {
                return false;
            }
        };
    }
}
