// Stand-in for the Sina Weibo SDK TextObject.
package com.sina.weibo.sdk.api;

public class TextObject {
    /** The text. */
    public String g_3;
}
