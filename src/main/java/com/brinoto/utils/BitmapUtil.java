/*
 * Bitmap helpers: sampled decoding from files with EXIF rotation, JPEG output to memory or cache
 * files, a centre-inside matrix, and pixelate, blur, grayscale and RGB_565 effects.
 * decodeSampledFile is the shared first step of decodeFile, decodeCorrectedBitmap and
 * compressToStream. Because sampling only gets within a factor of two of the bounds,
 * compressToStream scales the rest exactly. The effects return null for a null input.
 */
package com.brinoto.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import com.brinoto.constants.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {

    /** Decoded with a power-of-two sample size so that neither side is far above the bounds. */
    public static Bitmap decodeSampledFile(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads no pixels, only outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles while either halved side still reaches its bound: 4000 x 3000 into 1000 x 1000
        // ends at 4 (1000 x 750), and 3000 x 3000 ends at 2 (1500 x 1500).
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeFile(String path) {
        return decodeSampledFile(path, Constants.imageSize, Constants.imageSize);
    }

    /** decodeFile turned upright by the file's EXIF orientation. */
    public static Bitmap decodeCorrectedBitmap(String path) {
        Bitmap bitmap = decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are applied; mirrored or unknown orientations keep 0
            // degrees.
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            // Unreadable EXIF leaves the bitmap unrotated.
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The image, at most maxSize on each side, as JPEG of the given quality; null if it cannot be read. */
    public static ByteArrayInputStream compressToStream(int maxSize, String path, int quality) {
        Bitmap bitmap = decodeSampledFile(path, maxSize, maxSize);
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() > maxSize || bitmap.getHeight() > maxSize) {
            // This gives an exact fit after sampling: 1500 x 1500 with maxSize 1000 gives scale
            // 0.667 and so 1000 x 1000.
            float scale = Math.min((float) maxSize / bitmap.getWidth(), (float) maxSize / bitmap.getHeight());
            // Math.max keeps a side from rounding to zero for very thin images.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // The whole JPEG is held in memory.
        return new ByteArrayInputStream(out.toByteArray());
    }

    public static ByteArrayInputStream compressToStream(String path) {
        return compressToStream(Constants.imageSize, path, 85);
    }

    /** Writes bitmap as JPEG to file; the file, or null on failure. */
    public static File saveBitmap(Bitmap bitmap, File file) {
        OutputStream out = null;
        try {
            // Missing parent directories are created first.
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            // A false result from compress yields null, just as an exception does.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on success and failure alike.
            FileUtils.closeQuietly(out);
        }
    }

    public static File saveToTempCache(Bitmap bitmap) {
        return saveBitmap(bitmap, FileUtils.getSdcardCacheTempFile());
    }

    public static File saveToImageCache(Bitmap bitmap) {
        return saveBitmap(bitmap, FileUtils.getSdcardCacheImageFile());
    }

    /** Shader matrix that shows the bitmap centred, shrunk (never enlarged) to fit width x height. */
    public static Matrix getCenterInsideMatrix(int bitmapWidth, int bitmapHeight, float width, float height) {
        // min(1, ...) stops enlarging: 400 x 200 into 200 x 200 gives scale 0.5, so 200 x 100,
        // shifted by (0, 50).
        float scale = Math.min(1f, Math.min(width / bitmapWidth, height / bitmapHeight));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmapWidth * scale) / 2f, (height - bitmapHeight * scale) / 2f);
        return matrix;
    }

    /** Blocks of 16 x 16 pixels. */
    public static Bitmap pixelate(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The size is at least 1, so images under 16 pixels still scale.
        int w = Math.max(1, bitmap.getWidth() / 16);
        int h = Math.max(1, bitmap.getHeight() / 16);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, false);
        // Unfiltered scaling in both directions keeps hard block edges.
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), false);
    }

    /** Box blur (horizontal then vertical pass) with the given radius, on a copy. */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        if (bitmap == null || radius < 1) {
            // A radius below 1 returns the same bitmap, not a copy.
            return bitmap;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Row pass: each of the h lines has w pixels one apart, and the lines start w apart; the
        // result goes to tmp.
        boxPass(pixels, tmp, w, h, radius, 1, w);
        // Column pass: each of the w lines has h pixels w apart, and the lines start 1 apart; the
        // result goes back into pixels.
        boxPass(tmp, pixels, h, w, radius, w, 1);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    // averages along lines of length len; step moves along a line, lineStep to the next line
    private static void boxPass(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                // Every pixel sums its window anew, so a pass costs about len x (2r + 1) reads per
                // line.
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n shrinks there: r = 2 at i = 0 averages
                // three pixels.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255 instead of going negative.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each average is at most 255, so the channels repack without overlap.
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    public static Bitmap toGrayscale(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 leaves only grey in each pixel.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    public static Bitmap copyToRgb565(Bitmap bitmap) {
        // The copy is immutable.
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.RGB_565, false);
    }
}
