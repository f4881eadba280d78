/*
 * Writes a 200x100 PNG with a red left half and a blue right half. It then opens
 * CropperNewActivity on that file, asking for a 1:1 aspect and a 50x50 PNG output. Once the image
 * has loaded, a down, move and up touch sequence drags the crop box from the view centre to the
 * left edge, and confirm is clicked. The output file must then decode to 50x50 with both edge
 * columns red.
 */
package com.brinoto.cropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.brinoto.AppContext;
import com.brinoto.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The crop screen returns the region the user moved the crop box to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = "w360dp-h740dp")
public class CropperNewActivityTest {
    /**
     * Runs the main looper's queued tasks and sleeps 25 ms, repeating until the condition holds or
     * 200 rounds pass. A timeout returns quietly, so the assertions after it are what fail.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static void touch(CropperView view, int action, float x, float y) {
        // Dispatches straight to the view with downTime 0 and the current uptime.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void confirmSavesTheRegionUnderTheCropBox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, so code that reads AppContext sees this application.
        AppContext.setContext(app);
        // A 200x100 photo: red left half, blue right half.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 100; y++) photo.setPixel(x, y, x < 100 ? Color.RED : Color.BLUE);
        File source = new File(app.getCacheDir(), "photo.png");
        File output = new File(app.getCacheDir(), "crop.png");
        try (FileOutputStream out = new FileOutputStream(source)) { photo.compress(Bitmap.CompressFormat.PNG, 100, out); }

        Intent intent = new Intent(app, CropperNewActivity.class).setData(Uri.fromFile(source))
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output)).putExtra("outputFormat", "PNG")
                .putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra("outputX", 50).putExtra("outputY", 50);
        CropperNewActivity activity = Robolectric.buildActivity(CropperNewActivity.class, intent).setup().get();
        // Touches wait until the activity has set imageInfo by itself after setup.
        idleUntil(() -> activity.imageInfo != null);

        // The box starts in the middle (half red, half blue); the user drags it to the left edge.
        CropperView view = activity.cropperView;
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, cx, cy);
        touch(view, MotionEvent.ACTION_MOVE, 0, cy);
        touch(view, MotionEvent.ACTION_UP, 0, cy);
        activity.findViewById(R.id.confirm).performClick();
        idleUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap cropped;
        try (FileInputStream in = new FileInputStream(output)) { cropped = BitmapFactory.decodeStream(in); }
        assertEquals(50, cropped.getWidth());
        assertEquals(50, cropped.getHeight());
        // The box is square and can be no taller than the 100-px photo, so it is at most 100 px
        // wide. Pushed flush left, it lies wholly inside the red columns 0–99.
        assertEquals(Color.RED, cropped.getPixel(2, 25));
        assertEquals(Color.RED, cropped.getPixel(47, 25));
        // Without a laid-out size, cx and cy would have been 0 and the drag would not have moved
        // the box.
        assertTrue(view.getHeight() > 0);
    }
}
