/*
 * Decodes an image file to a Bitmap whose sides fit within a given bound. It reads only the bounds
 * first, decodes again with a computed sample size, then rotates by the EXIF orientation.
 * computeSampleSize picks a starting divisor, either by doubling or by integer division.
 * adjustSampleSize then raises the divisor until both sides fit. A missing or empty file, or
 * bounds that can't be read, gives null.
 */
package com.brinoto.multipleImagepick;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class GalleryUtils {

    public static Bitmap decodeSampledBitmap(String path, int maxValue) {

        Bitmap sampledBitmap = null;

        File file = new File(path);
        if (file.exists() && file.length() >= 1) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: decodeFile fills outWidth and outHeight without decoding pixels.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(path, options);
            // A side below 1 means the file could not be read as an image, so null is returned.
            if (options.outHeight < 1 || options.outWidth < 1) {
                return sampledBitmap;
            }

            // The bound never exceeds the larger image side, so small images keep sample size 1.
            int maxSideLength = maxValue;
            if (maxValue > Math.max(options.outWidth, options.outHeight))
                maxSideLength = Math.max(options.outWidth, options.outHeight);

            // Example: a 4000x3000 image with bound 1000 starts at min(4, 3) = 3. 4000/3 = 1333 is
            // still over 1000, so the size rises to 4, giving about 1000x750.
            options.inSampleSize = computeSampleSize(
                    new ImageSize(options.outWidth, options.outHeight),
                    false, maxSideLength);
            // Reset so the second decodeFile call returns actual pixels.
            options.inJustDecodeBounds = false;
            sampledBitmap = BitmapFactory.decodeFile(path, options);
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                // -1 means no rotation. Orientation values other than the three rotations,
                // including flips, leave the bitmap unchanged.
                int degree = -1;
                switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        break;
                }
                if (degree != -1) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    // Replaces the bitmap with a rotated copy; the true argument enables filtering
                    // while transforming.
                    sampledBitmap = Bitmap.createBitmap(sampledBitmap, 0, 0, sampledBitmap.getWidth(), sampledBitmap.getHeight(), matrix, true);
                }

            } catch (IOException e) {
                // If the EXIF data can't be read, the decoded bitmap is returned unrotated.
                e.printStackTrace();
            }
        }
        return sampledBitmap;
    }


    /**
     * maxValue must be positive, because the division branch would throw on zero. Doubling
     * example: 4000x3000 with bound 1000 has halves 2000 and 1500. Both exceed 1000, so scale goes
     * to 2, then stops since 1000 is not over 1000. The adjustment then doubles it to 4.
     */
    public static int computeSampleSize(ImageSize targetSize, boolean powerOf2Scale,int maxValue) {
        final int width = targetSize.getWidth();
        final int height = targetSize.getHeight();

        int scale = 1;
        if (powerOf2Scale) {
            final int halfWidth = width / 2;
            final int halfHeight = height / 2;
            while ((halfWidth / scale) > maxValue && (halfHeight / scale) > maxValue) {
                scale *= 2;
            }
        } else {
            scale = Math.min(width / maxValue, height / maxValue);
        }

        // An image smaller than the bound gives 0 from integer division, so the size is clamped to
        // 1.
        if (scale < 1) {
            scale = 1;
        }
        scale = adjustSampleSize(maxValue, width, height, scale, powerOf2Scale);

        return scale;
    }

    /**
     * Steps sampleSize by doubling or by one until both divided sides are at most max. The result
     * is never below the input.
     */
    private static int adjustSampleSize(int max, int width, int height, int sampleSize, boolean powerOf2Scale) {
        for(;width / sampleSize > max || height / sampleSize > max; sampleSize = powerOf2Scale?sampleSize * 2:sampleSize + 1) {
            ;
        }
        return sampleSize;
    }

}
