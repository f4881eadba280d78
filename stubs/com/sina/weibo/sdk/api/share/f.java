// Stand-in for the Sina Weibo SDK share response callback (IWeiboHandler.Response).
package com.sina.weibo.sdk.api.share;

public interface f {
    void a(c_2 response);
}
