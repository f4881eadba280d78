/*
 * Owns the one camera the scanner uses and keeps its order of calls: openDriver, then
 * startPreview, then any number of requestPreviewFrame calls, and stopPreview or closeDriver at
 * the end. The methods that change state are synchronized, so the camera, the previewing flag and
 * the focus manager change together.
 */
package com.brinoto.qrscan.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scanner's camera: opens it onto the preview surface, runs the preview with auto focus and
 * hands single preview frames to a decode handler on request.
 */
public class CameraManager {
	private final CameraConfigurationManager configManager;
	private final PreviewCallback previewCallback;
	private Camera camera;
	private AutoFocusManager autoFocusManager;
	private boolean initialized;
	private boolean previewing;

	public CameraManager(Context context) {
		this.configManager = new CameraConfigurationManager(context);
		this.previewCallback = new PreviewCallback(configManager);
	}

	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		Camera theCamera = camera;
		if (theCamera == null) {
			// Camera.open returns null when there is no back-facing camera, and that case becomes
			// an IOException here.
			theCamera = Camera.open();
			if (theCamera == null) {
				throw new IOException("no camera");
			}
			camera = theCamera;
		}
		theCamera.setPreviewDisplay(holder);
		// Sizes are picked only on the first open and kept across reopens, while the parameters
		// are written again on every open.
		if (!initialized) {
			initialized = true;
			configManager.initFromCameraParameters(theCamera);
		}
		configManager.setDesiredCameraParameters(theCamera);
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			// Stops focus and preview before the camera is released and dropped.
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
			// The focus manager starts its first auto focus in its own constructor.
			autoFocusManager = new AutoFocusManager(camera);
		}
	}

	public synchronized void stopPreview() {
		if (autoFocusManager != null) {
			autoFocusManager.stop();
			autoFocusManager = null;
		}
		if (camera != null && previewing) {
			camera.stopPreview();
			previewCallback.setPreviewHandler(null, 0);
			previewing = false;
		}
	}

	/** The next preview frame goes to handler as a message with this what. */
	public synchronized void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			previewCallback.setPreviewHandler(handler, message);
			// One-shot: only the next frame is delivered, and each further frame needs another
			// call.
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	public Point getCameraResolution() {
		return configManager.getCameraResolution();
	}

	public synchronized Camera.Size getPreviewSize() {
		return camera != null ? camera.getParameters().getPreviewSize() : null;
	}
}
