// Stand-in for the Sina Weibo SDK share message (WeiboMultiMessage).
package com.sina.weibo.sdk.api;

public class a_2 {
    public TextObject a;
    public ImageObject b;
    public WebpageObject c;
}
