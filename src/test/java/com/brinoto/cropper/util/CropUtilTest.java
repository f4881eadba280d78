/*
 * Calls CropUtil.crop with an identity matrix and a 100x100 target on half-red, half-blue bitmaps.
 * It then checks the output size and the pixel colours.
 */
package com.brinoto.cropper.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class CropUtilTest {

    private static Bitmap halves(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) b.setPixel(x, y, x < w / 2 ? Color.RED : Color.BLUE);
        return b;
    }

    @Test public void widerImageIsScaledToCoverAndCentreCropped() {
        // Scaling 400x200 to cover 100 high gives 200x100, and the centred crop takes x 50–150.
        // That crop is red on its left 50 pixels and blue on its right 50.
        Bitmap out = CropUtil.crop(new Matrix(), halves(400, 200), 100, 100, true, false);
        assertEquals(100, out.getWidth());
        assertEquals(100, out.getHeight());
        assertEquals(Color.RED, out.getPixel(10, 50));
        assertEquals(Color.BLUE, out.getPixel(90, 50));
    }

    @Test public void smallerImageIsCentredUnscaledWithoutFitToRect() {
        // Unscaled, the 80x120 image centred in the target sits at x 10–90. So x 0–9 stays
        // transparent, x 10–49 is red and x 50–89 is blue.
        Bitmap out = CropUtil.crop(new Matrix(), halves(80, 120), 100, 100, false, false);
        assertEquals(100, out.getWidth());
        assertEquals(0, Color.alpha(out.getPixel(5, 50)));
        assertEquals(Color.RED, out.getPixel(15, 50));
        assertEquals(Color.BLUE, out.getPixel(85, 50));
    }
}
