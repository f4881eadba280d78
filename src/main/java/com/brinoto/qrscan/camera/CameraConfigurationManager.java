/*
 * Works out the screen and preview sizes once from a camera, then writes the chosen preview size,
 * auto focus and portrait display into its parameters. initFromCameraParameters must run before
 * setDesiredCameraParameters, which reads cameraResolution.
 */
package com.brinoto.qrscan.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.WindowManager;

import java.util.List;

/**
 * Picks the preview size for the scanner: the supported size whose shape is nearest the screen's,
 * the largest of those. Camera frames are landscape, so x is the longer side; the preview is
 * shown turned by 90 degrees.
 */
public class CameraConfigurationManager {
	private final Context context;
	private Point screenResolution;
	private Point cameraResolution;

	public CameraConfigurationManager(Context context) {
		this.context = context;
	}

	public void initFromCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		Point size = new Point();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		// Ordered as longer side by shorter side, so it compares directly with landscape camera
		// sizes whatever the device's rotation.
		screenResolution = new Point(Math.max(size.x, size.y), Math.min(size.x, size.y));
		cameraResolution = findBestPreviewSize(parameters, screenResolution);
	}

	private static Point findBestPreviewSize(Camera.Parameters parameters, Point screen) {
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		// Starts from the current preview size, which is returned unchanged when the camera gives
		// no list of supported sizes.
		Camera.Size best = parameters.getPreviewSize();
		if (sizes != null) {
			long bestDiff = Long.MAX_VALUE;
			for (Camera.Size s : sizes) {
				// Shape mismatch scaled by the screen's short side, computed in longs to avoid int
				// overflow. For a 1920x1080 screen, 1280x720 gives 0 and 640x480 gives |691200 -
				// 921600| / 480 = 480.
				long diff = Math.abs((long) s.width * screen.y - (long) s.height * screen.x) / Math.max(1, s.height);
				if (diff < bestDiff || (diff == bestDiff && s.width * s.height > best.width * best.height)) {
					best = s;
					bestDiff = diff;
				}
			}
		}
		return new Point(best.width, best.height);
	}

	public void setDesiredCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		camera.setParameters(parameters);
		camera.setDisplayOrientation(90);
	}

	public Point getCameraResolution() {
		return cameraResolution;
	}

	public Point getScreenResolution() {
		return screenResolution;
	}
}
