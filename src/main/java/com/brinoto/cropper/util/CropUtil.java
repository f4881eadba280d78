package com.brinoto.cropper.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

public class CropUtil {
    /**
     * Without fitToRect, a bitmap smaller on either side is centred unscaled on a new canvas.
     * Otherwise it is scaled to cover the target and centre-cropped. releaseOrigin lets the input
     * be recycled.
     */
    public static Bitmap crop(Matrix matrix, Bitmap bitmap, int targetWidth, int targetHeight, boolean fitToRect, boolean releaseOrigin) {
        int xDiff = bitmap.getWidth() - targetWidth;
        int yDiff = bitmap.getHeight() - targetHeight;
        Rect expectPos;
        Object fitmapCopy;
        // Example: 80x120 into 100x100 gives source rect (0,10,80,110), drawn at (10,0,90,100).
        if(!fitToRect && (xDiff < 0 || yDiff < 0)) {
            fitmapCopy = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas actualWidth = new Canvas((Bitmap)fitmapCopy);
            int actualHeight = Math.max(0, xDiff / 2);
            int i = Math.max(0, yDiff / 2);
            expectPos = new Rect(actualHeight, i, Math.min(targetWidth, bitmap.getWidth()) + actualHeight, Math.min(targetHeight, bitmap.getHeight()) + i);
            int dx1 = (targetWidth - expectPos.width()) / 2;
            i = (targetHeight - expectPos.height()) / 2;
            actualWidth.drawBitmap(bitmap, expectPos, new Rect(dx1, i, targetWidth - dx1, targetHeight - i), null);
            if(releaseOrigin) {
                bitmap.recycle();
            }
        } else {
            float actualWidth1 = (float)bitmap.getWidth();
            float actualHeight1 = (float)bitmap.getHeight();
            float ratio = actualWidth1 / actualHeight1;
            float expectRatio = (float)targetWidth / (float)targetHeight;
            // Wider than target: match height. A factor from 0.9 to 1.0 skips scaling and crops
            // the original.
            if(ratio > expectRatio) {
                ratio = (float)targetHeight / actualHeight1;
                // Example: 400x200 into 200x180 gives 0.9, so no scaling and the crop starts at
                // (100,10).
                if(ratio >= 0.9F && ratio <= 1.0F) {
                    matrix = null;
                } else {
                    // setScale overwrites whatever the caller's matrix held.
                    matrix.setScale(ratio, ratio);
                }
            } else {
                ratio = (float)targetWidth / actualWidth1;
                if(ratio < 0.9F || ratio > 1.0F) {
                    matrix.setScale(ratio, ratio);
                } else {
                    matrix = null;
                }
            }

            Bitmap fitmap1 = bitmap;
            if(matrix != null) {
                fitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            // Only a scaled copy replaces the input; otherwise fitmap1 still is the input.
            if(releaseOrigin && fitmap1 != bitmap) {
                bitmap.recycle();
            }

            xDiff = Math.max(0, fitmap1.getWidth() - targetWidth);
            yDiff = Math.max(0, fitmap1.getHeight() - targetHeight);
            // createBitmap can return fitmap1 itself when the crop covers it whole, hence the
            // identity check.
            fitmapCopy = Bitmap.createBitmap(fitmap1, xDiff / 2, yDiff / 2, targetWidth, targetHeight);
            if(fitmapCopy != fitmap1 && (releaseOrigin || fitmap1 != bitmap)) {
                fitmap1.recycle();
            }
        }

        return (Bitmap)fitmapCopy;
    }
}
