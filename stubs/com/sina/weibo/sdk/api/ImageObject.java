// Stand-in for the Sina Weibo SDK ImageObject.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    private Bitmap image;

    /** Sets the image. */
    public void b(Bitmap bitmap) {
        image = bitmap;
    }
}
