/*
 * Cuts a bitmap to an exact target size in one of two ways. When fitToRect is false and the source
 * is smaller than the target on either axis, it paints the source unscaled and centered onto a new
 * target-sized ARGB canvas. Otherwise it scales the source so it covers the target, then crops the
 * centered target-sized region. releaseOrigin allows the input to be recycled once nothing
 * returned still depends on it.
 */
package com.brinoto.cropper.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

public class CropUtil {
    public static Bitmap crop(Matrix matrix, Bitmap bitmap, int targetWidth, int targetHeight, boolean fitToRect, boolean releaseOrigin) {
        int xDiff = bitmap.getWidth() - targetWidth;
        int yDiff = bitmap.getHeight() - targetHeight;
        Rect expectPos;
        Bitmap fitmapCopy;
        if(!fitToRect && (xDiff < 0 || yDiff < 0)) {
            fitmapCopy = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(fitmapCopy);
            // Worked case: a 400x100 source into 300x300 gives source rect (50,0)-(350,100) and
            // destination (0,100)-(300,200). The source is center-cropped across and centered down
            // without scaling.
            int dx = Math.max(0, xDiff / 2);
            int dy = Math.max(0, yDiff / 2);
            expectPos = new Rect(dx, dy, Math.min(targetWidth, bitmap.getWidth()) + dx, Math.min(targetHeight, bitmap.getHeight()) + dy);
            int destDx = (targetWidth - expectPos.width()) / 2;
            dy = (targetHeight - expectPos.height()) / 2;
            canvas.drawBitmap(bitmap, expectPos, new Rect(destDx, dy, targetWidth - destDx, targetHeight - dy), null);
            if(releaseOrigin) {
                bitmap.recycle();
            }
        } else {
            float actualWidth = (float)bitmap.getWidth();
            float actualHeight = (float)bitmap.getHeight();
            float ratio = actualWidth / actualHeight;
            float expectRatio = (float)targetWidth / (float)targetHeight;
            // The scale matches the axis where the source is relatively shorter, so the other axis
            // overflows. An 800x400 source for 300x300 is wider, so the scale is 300/400 = 0.75,
            // giving 600x300. A scale from 0.9 to 1.0 is skipped and the slightly larger source is
            // cropped as is. setScale overwrites the caller's matrix, which must be non-null
            // whenever scaling happens.
            if(ratio > expectRatio) {
                ratio = (float)targetHeight / actualHeight;
                if(ratio >= 0.9F && ratio <= 1.0F) {
                    matrix = null;
                } else {
                    matrix.setScale(ratio, ratio);
                }
            } else {
                ratio = (float)targetWidth / actualWidth;
                if(ratio < 0.9F || ratio > 1.0F) {
                    matrix.setScale(ratio, ratio);
                } else {
                    matrix = null;
                }
            }

            Bitmap fitmap = bitmap;
            if(matrix != null) {
                fitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            // Only a scaled copy replaces the input; otherwise fitmap still is the input.
            if(releaseOrigin && fitmap != bitmap) {
                bitmap.recycle();
            }

            // Half the overflow on each axis centers the crop: the 600x300 case starts at x 150, y
            // 0.
            xDiff = Math.max(0, fitmap.getWidth() - targetWidth);
            yDiff = Math.max(0, fitmap.getHeight() - targetHeight);
            // createBitmap can return fitmap itself when the crop covers it whole, hence the
            // identity check.
            fitmapCopy = Bitmap.createBitmap(fitmap, xDiff / 2, yDiff / 2, targetWidth, targetHeight);
            if(fitmapCopy != fitmap && (releaseOrigin || fitmap != bitmap)) {
                fitmap.recycle();
            }
        }

        return fitmapCopy;
    }
}
