package com.brinoto.qrscan.camera;

import android.hardware.Camera;
import android.os.AsyncTask;

/**
 * Keeps the scanner camera focusing: after each auto focus a task waits two seconds and starts
 * the next one, until stop. Cameras without auto or macro focus are left alone.
 */
public class AutoFocusManager implements Camera.AutoFocusCallback {
	private final Camera camera;
	private final boolean useAutoFocus;
	private boolean active;
	private AsyncTask<?, ?, ?> outstandingTask;

	public AutoFocusManager(Camera camera) {
		this.camera = camera;
		String mode = camera.getParameters().getFocusMode();
		useAutoFocus = Camera.Parameters.FOCUS_MODE_AUTO.equals(mode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(mode);
		active = true;
		start();
	}

	@Override
	public synchronized void onAutoFocus(boolean success, Camera theCamera) {
		if (active) {
			outstandingTask = new AutoFocusRestartTask(this);
			outstandingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	synchronized void start() {
		if (useAutoFocus && active) {
			try {
				camera.autoFocus(this);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	synchronized void stop() {
		active = false;
		if (outstandingTask != null) {
			outstandingTask.cancel(true);
			outstandingTask = null;
		}
		if (useAutoFocus) {
			try {
				camera.cancelAutoFocus();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
