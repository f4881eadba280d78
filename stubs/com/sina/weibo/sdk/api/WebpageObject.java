// Stand-in for the Sina Weibo SDK WebpageObject.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
    /** Link. */
    public String a;
    /** Identifier. */
    public String c;
    public String d;
    public String e;
    private Bitmap thumb;

    /** Sets the thumbnail. */
    public void a(Bitmap bitmap) {
        thumb = bitmap;
    }
}
