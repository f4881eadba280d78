package com.brinoto.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

/**
 * The class is used to hold an android.hardware.Camera instance.
 */
@TargetApi(9)
@SuppressLint("NewApi")
public class CameraHolder {
	private int numberOfCameras;
	private final Handler handler;
	private Camera camera;

	// 存储摄像头的信息
	private Camera.CameraInfo[] cameraInfos;
	int lockCount = 0;

	private long releaseTime = 0;

	private int currentCameraId = -1;

	/**
	 * Instantiates a new camera holder.
	 */
	private CameraHolder() {
		// The handler has its own HandlerThread, so delayed message 1 is delivered off the
		// caller's thread.
		HandlerThread handlerThread = new HandlerThread("CameraHolder");
		handlerThread.start();
		handler = new CameraHolderHandler(this,handlerThread.getLooper());

		numberOfCameras = Camera.getNumberOfCameras();
		// This holds one CameraInfo per camera, filled once here. getCameraInfo returns this same
		// array.
		cameraInfos = new Camera.CameraInfo[numberOfCameras];

		for (int i = 0; i < numberOfCameras; i++) {
			cameraInfos[i] = new Camera.CameraInfo();
			Camera.getCameraInfo(i, cameraInfos[i]);
		}
	}

	/**
	 * Gets the number of cameras which can be opened.
	 *
	 * @return the number of cameras.
	 */
	public int getNumberOfCameras() {
		return numberOfCameras;
	}

	/**
	 * Gets the informations of the {@link android.hardware.Camera}.
	 *
	 * @return the informations of camera.
	 */
	public Camera.CameraInfo[] getCameraInfo() {
		return cameraInfos;
	}

	/**
	 * Releases the camera, or schedules the release if the release time
	 * has not been reached yet.
	 */
	final synchronized void release() {
		// These checks only log, so release still goes ahead. A null camera then throws at
		// camera.release() when no delay applies.
		assertCondition(lockCount == 0);
		assertCondition(camera != null);

		long now = System.currentTimeMillis();
		// With releaseTime at its initial 0, the release always happens immediately.
		if (now < releaseTime) {
			// We will release camera later.
			handler.sendEmptyMessageDelayed(1, releaseTime - now);
		}
		// Execute release()
		else {
			camera.release();
			camera = null;
			// -1 means that no camera is open, the same as the initial value.
			currentCameraId = -1;
		}
	}

	/**
	 * Logs an error if the condition is false.
	 *
	 * @param b the condition
	 */
	public static void assertCondition(boolean b) {
		// Logs only and never throws.
		if (!b) {
			Log.e("CameraHolder", "Assert error " + b);
		}
	}
}
