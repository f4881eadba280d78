// Stand-in for the Sina Weibo SDK share response (BaseResponse); b is the error code, 0 ok, 2 failed.
package com.sina.weibo.sdk.api.share;

public class c_2 {
    public int b;
}
