/*
 * Keeps at most one android.hardware.Camera open for a CameraLayout and manages its whole life:
 * opening, choosing preview and picture sizes, focusing and releasing. Opening, releasing and
 * switching all run under a private lock. The async variants start a fresh thread whose runnable
 * calls the matching sync method. Once sizes are set, applyParameters is posted to the drag view
 * group, so tap handling there is enabled only when the camera supports auto focus. focusAt turns
 * a tap in frame pixels into focus and metering areas and then triggers autoFocus, whose result
 * comes back through onAutoFocusResult.
 */
package com.brinoto.camera;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.brinoto.AppContext;
import com.brinoto.gpuimage.util.CameraHelper;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;

import java.util.ArrayList;
import java.util.List;

class CameraController {

    /**
     * Starts at camera id 0. The lock is created once here and shared by every open, release and
     * switch.
     */
    CameraController(CameraLayout layout) {
        this.layout = layout;
        cameraId = 0;
        lock = new Object();
    }

    /**
     * Each call starts a new thread. The lock keeps opens and releases from overlapping, but it
     * does not order them, so an open and a release started back to back may run in either order.
     */
    public void openCameraAsync() {
        new Thread(CameraControllerOpenRunnable.create(this)).start();
    }

    /**
     * Called by CameraControllerOpenRunnable. It opens whatever id cameraId holds at the moment
     * the lock is taken.
     */
    final void openCameraSync() {
        synchronized (lock) {
            openCamera(cameraId);
        }
    }

    public void releaseCameraAsync() {
        new Thread(CameraControllerReleaseRunnable.create(this)).start();
    }

    final void releaseCameraSync() {
        synchronized (lock) {
            releaseCamera();
        }
    }

    /**
     * Runs on the caller's thread and holds the lock across both the release and the open, so no
     * async open or release can slip in between them. The id cycles through the helper's camera
     * count: with 2 cameras, 0 becomes 1 and 1 becomes 0.
     */
    public void switchCamera() {
        synchronized (lock) {
            releaseCamera();
            cameraId = (cameraId + 1) % layout.cameraHelper.getNumberOfCameras();
            openCamera(cameraId);
        }
    }

    /**
     * Maps a point in renderer frame pixels into the -1000..1000 space of Camera.Area and builds a
     * square of side 300*radio around it. Example: a 720-wide frame with radio 1 and centerX 360
     * gives x 0, left -150 and right 150. With centerX 0, x is -1000, left clamps to -1000 and
     * right becomes -700. With centerX 720, left is 850 and right clamps to 1000. Because right
     * and down are derived from the clamped left and up, the square only shrinks at the right and
     * bottom edges.
     */
    private Rect calculateFocusArea(int centerX, int centerY, float radio) {
        Rect tfocusRect = null;
        // intValue truncates toward zero: radio 1.5 gives 450 and radio 1 gives 300.
        int RectLen = Float.valueOf(300 * radio).intValue();
        int left = 0, right = 0, up = 0, down = 0;
        int x = (int) ((float) centerX / layout.gpuImage.getRenderer().getFrameWidth() * 2000 - 1000);
        int y = (int) ((float) centerY / layout.gpuImage.getRenderer().getFrameHeight() * 2000 - 1000);
        left = clamp(x - RectLen / 2, -1000, 1000);
        right = clamp(left + RectLen, -1000, 1000);
        up = clamp(y - RectLen / 2, -1000, 1000);
        down = clamp(up + RectLen, -1000, 1000);
        tfocusRect = new Rect(left, up, right, down);
        return tfocusRect;
    }

    private int clamp(int x, int min, int max) {
        int result = x > max ? max : x < min ? min : x;
        return result;
    }

    /**
     * Returns false for null parameters, for a null or empty focus mode list, or when
     * FOCUS_MODE_AUTO is missing. Both focusAt and applyParameters rely on it.
     */
    private boolean supportsAutoFocus(Camera.Parameters p) {
        if (p == null)
            return false;

        final List<String> supportedFlashModes = p.getSupportedFocusModes();
        if (CollectionUtils.isEmpty(supportedFlashModes) ||
                !supportedFlashModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
            return false;
        return true;
    }

    /**
     * Does nothing when no camera is open. Focus and metering areas are set only on Ice Cream
     * Sandwich or later and only when auto focus is supported, yet autoFocus is requested whenever
     * a camera exists. Any exception from getParameters, setParameters or autoFocus is printed and
     * swallowed, so the caller gets no failure signal.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void focusAt(int x, int y) {
        if (camera != null) try {
            if (Utils.hasIceCreamSandwich()) {
                Camera.Parameters parameters = camera.getParameters();
                if (supportsAutoFocus(parameters)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    if (parameters.getMaxNumFocusAreas() > 0) {
                        Rect focusRect = calculateFocusArea(x, y, 1f);
                        List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                        // 1000 is the highest weight Camera.Area accepts. Focus uses the 300-unit
                        // square, while metering below uses a 450-unit square around the same
                        // point.
                        focusAreas.add(new Camera.Area(focusRect, 1000));
                        parameters.setFocusAreas(focusAreas);
                    }

                    if (parameters.getMaxNumMeteringAreas() > 0) {
                        Rect meteringRect = calculateFocusArea(x, y, 1.5f);
                        List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                        meteringAreas.add(new Camera.Area(meteringRect, 1000));
                        parameters.setMeteringAreas(meteringAreas);
                    }

                    camera.setParameters(parameters);
                }
            }
            // CameraControllerAutoFocusCallback forwards the outcome to onAutoFocusResult.
            camera.autoFocus(CameraControllerAutoFocusCallback.create(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the outcome, then asks the drag view group to recheck its drag state.
     */
    void onAutoFocusResult(boolean result, Camera camera) {
        Log.error(CameraLayout.TAG, "onAutoFocus success=" + result);
        layout.dragViewGroup.checkDragEnabled();
    }

    /**
     * Must be called with the lock held. If the device cannot be opened it returns silently and
     * camera stays null. If the parameters cannot be read, it posts the error toast and returns.
     * Otherwise it switches to continuous-picture focus when that mode is offered and then
     * configures the renderer for this camera id.
     */
    private void openCamera(int targetCamId) {
        this.camera = openCameraDevice(targetCamId);
        if (this.camera == null) {
            return;
        }

        configureSizes();

        if (parameters == null) {
            if (camera != null) {
                // The toast goes through the main looper because this code runs on a worker thread
                // or on the switchCamera caller's thread.
                new Handler(Looper.getMainLooper()).post(CameraControllerErrorRunnable.getInstance());
            }
            return;
        }

        // The parameters are fetched again after configureSizes applied its own, so the focus
        // change builds on the sizes already chosen.
        Camera.Parameters p = camera.getParameters();
        if (p.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(p);

        int orientation = layout.cameraHelper.a(layout.getContext(), cameraId);
        CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
        layout.cameraHelper.a(cameraId, cameraInfo);
        boolean flipHorizontal = cameraInfo.a == Camera.CameraInfo.CAMERA_FACING_FRONT;
        layout.gpuImage.getRenderer().setCameraId(cameraId);
        layout.gpuImage.a(camera, orientation, flipHorizontal, false);
    }

    /**
     * Shows a fixed toast message with the application context. CameraControllerErrorRunnable
     * calls it on the main thread.
     */
    static void showCameraErrorToast() {
        Toaster.show(AppContext.getContext(), "获取相机实例失败\n请确认赋予了我们相机权限");
    }

    /**
     * Stores the camera's parameters in the shared field, or null if reading them throws. It picks
     * a preview size with no reference size, then a picture size relative to whatever preview size
     * results, applies both, and passes the final preview size to the renderer. Because the
     * preview size is read back from parameters, the picture choice still works when no better
     * preview size is found.
     */
    private void configureSizes() {
        if (camera == null)
            return;
        try {
            parameters = camera.getParameters();
        } catch (Throwable t) {
            parameters = null;
            return;
        }

        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        Camera.Size optimalSize = layout.findBestPictureSize(previewSizes, null);
        Camera.Size oldPreviewSize = parameters.getPreviewSize();
        if (optimalSize != null && !oldPreviewSize.equals(optimalSize)) {
            parameters.setPreviewSize(optimalSize.width, optimalSize.height);
            Log.info(CameraLayout.TAG, "optimalSize=" + oldPreviewSize + " mCameraPreviewLayout  w=" + optimalSize.width + "  h=" + optimalSize.height);
        }
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        Camera.Size bestPictureSize = layout.findBestPictureSize(pictureSizes, parameters.getPreviewSize());
        if (bestPictureSize != null) {
            Camera.Size pictureSize = parameters.getPictureSize();
            Log.info(CameraLayout.TAG, "pictureSize=" + bestPictureSize + " pictureSize  w=" + bestPictureSize.width + "  h=" + bestPictureSize.height);
            if (!pictureSize.equals(bestPictureSize)) {
                parameters.setPictureSize(bestPictureSize.width, bestPictureSize.height);
            }
        }
        camera.setParameters(parameters);
        layout.gpuImage.getRenderer().setCameraPreviewSize(parameters.getPreviewSize());

        // applyParameters runs later on the drag view group's thread and reads the parameters
        // field as it stands at that moment.
        layout.dragViewGroup.post(CameraControllerApplyRunnable.create(this));
    }

    final void applyParameters() {
        layout.dragViewGroup.setDragEnabled(supportsAutoFocus(parameters));
    }

    /**
     * Any exception from the helper is printed and becomes a null result, which openCamera treats
     * as a silent failure.
     */
    private Camera openCameraDevice(int targetCamId) {
        Camera camera = null;
        try {
            camera = layout.cameraHelper.a(targetCamId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return camera;
    }

    /**
     * Does nothing when no camera is held.
     */
    private void releaseCamera() {
        if (camera != null) {
            try {
                // The preview is stopped and its callback cleared before release. The camera is
                // released and cleared even if these steps throw.
                camera.stopPreview();
                camera.setPreviewCallback(null);
            } catch (Throwable t) {
            }
            try {
                camera.release();
            } catch (Throwable t) {
            }
            camera = null;
        }
    }

    final CameraLayout layout;
    /**
     * The last parameters read by configureSizes. Null before the first open and after a failed
     * read.
     */
    private Camera.Parameters parameters;
    /**
     * The open camera, or null when closed or when opening failed.
     */
    private Camera camera;
    /**
     * Index handed to the helper on open. Only switchCamera changes it.
     */
    private int cameraId;
    /**
     * Monitor taken by openCameraSync, releaseCameraSync and switchCamera around every open and
     * release.
     */
    private Object lock;
}
