// Stand-in for the Sina Weibo SDK Utility (generateGUID).
package com.sina.weibo.sdk.d;

import java.util.UUID;

public class o {
    public static String a() {
        return UUID.randomUUID().toString();
    }
}
