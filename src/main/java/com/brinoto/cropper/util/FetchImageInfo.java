/*
 * Carries an image's decoded Bitmap, its ExifInterface metadata and a separate width and height
 * through plain getters and setters. No field is derived from another, so callers keep them
 * consistent.
 */
package com.brinoto.cropper.util;

import android.graphics.Bitmap;
import android.media.ExifInterface;

public class FetchImageInfo {
    private int width;
    private int height;
    private Bitmap bitmap;
    private ExifInterface exif;

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ExifInterface getExif() {
        return this.exif;
    }

    public void setExif(ExifInterface exif) {
        this.exif = exif;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
