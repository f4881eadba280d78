/*
 * Generates a QR bitmap for a link with QrGenerator into an ImageView, then feeds it as a camera
 * frame through the scanner's decode handler and expects the same text back. The camera belongs to
 * a CameraManager opened on a plain surface and is read out of its "camera" field by reflection; a
 * QrScanFragment subclass supplies that manager, the capture handler, a crop rect and a result
 * sink. The frame is NV21: a w by h luminance plane followed by half as many chroma bytes, filled
 * with 255 and carrying the 240x240 code in its centre.
 */
package com.brinoto.qrscan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.brinoto.qrscan.camera.CameraManager;
import com.brinoto.qrscan.fragment.QrScanFragment;
import com.google.zxing.Result;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The code QrGenerator draws is read again from a camera frame by the scanner's decode path. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class QrScanTest {
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds; on timeout it returns quietly and the
        // assertions that follow catch it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void generatedCodeIsDecodedFromCameraFrame() throws Exception {
        String link = "http://app.example/r?t=7&i=42";
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        new QrGenerator(view, link).start(240, 240);
        idleUntil(() -> view.getDrawable() != null);
        Bitmap code = ((BitmapDrawable) view.getDrawable()).getBitmap();

        // The scanner opens the camera; its fragment supplies camera, crop area and result handler.
        CameraManager cameraManager = new CameraManager(RuntimeEnvironment.getApplication());
        cameraManager.openDriver(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(cameraManager);
        int w = cameraManager.getPreviewSize().width, h = cameraManager.getPreviewSize().height;
        AtomicReference<Result> result = new AtomicReference<>();
        // A one-element array lets the fragment hand out a handler created after it, since the
        // handler is built from the fragment.
        QRCaptureHandler[] captureHandler = new QRCaptureHandler[1];
        QrScanFragment fragment = new QrScanFragment() {
            @Override public CameraManager getCameraManager() { return cameraManager; }
            @Override public Handler getHandler() { return captureHandler[0]; }
            @Override public Rect getCropRect() { return new Rect(0, 0, h, w); }
            @Override public void onPublishResult(Result r, Bundle bundle) { result.set(r); }
        };
        captureHandler[0] = new QRCaptureHandler(fragment, cameraManager, 768);

        // The camera sees the code: its luminance in the Y plane of an NV21 frame.
        byte[] frame = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        // Opaque black becomes luminance 0 and every other pixel 255; the offsets centre the code,
        // so for a 640x480 preview its top-left corner lands at row 120, column 200.
        for (int y = 0; y < 240; y++)
            for (int x = 0; x < 240; x++)
                frame[(y + (h - 240) / 2) * w + x + (w - 240) / 2] = (byte) (code.getPixel(x, y) == 0xFF000000 ? 0 : 255);
        // Hands the frame to the preview callback set on the camera, as a real preview frame would
        // arrive.
        shadowOf(camera).invokePreviewCallback(frame);
        idleUntil(() -> result.get() != null);
        // Runs before the assertions, so the handler is shut down whatever the result.
        captureHandler[0].quitSynchronously();

        assertNotNull(result.get());
        assertEquals(link, result.get().getText());
    }
}
