// Stand-in for the Sina Weibo SDK share request (SendMultiMessageToWeiboRequest).
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.a_2;

public class i {
    /** Transaction id. */
    public String a;
    public a_2 b;
}
