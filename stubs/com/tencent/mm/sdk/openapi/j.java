// Stand-in for the old WeChat SDK SendMessageToWX.Req.
package com.tencent.mm.sdk.openapi;

public class j {
    /** Transaction id. */
    public String a;
    public WXMediaMessage b;
    /** Scene: 0 chat, 1 timeline. */
    public int c;
}
