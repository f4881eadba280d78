package com.brinoto.gpuimage.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Opens cameras and works out how a camera's picture must be turned for the screen.
 */
public class CameraHelper {
	private final Context context;

	public CameraHelper(Context context) {
		this.context = context;
	}

	public int getNumberOfCameras() {
		return Camera.getNumberOfCameras();
	}

	/** Opens the camera with this id. */
	public Camera a(int cameraId) {
		return Camera.open(cameraId);
	}

	/** Fills info with the camera's facing and orientation. */
	public void a(int cameraId, CameraInfo2 info) {
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, cameraInfo);
		info.a = cameraInfo.facing;
		info.b = cameraInfo.orientation;
	}

	/** Degrees the camera's picture must be turned to stand upright on the screen. */
	public int a(Context context, int cameraId) {
		int rotation = context instanceof Activity
				? ((Activity) context).getWindowManager().getDefaultDisplay().getRotation() : Surface.ROTATION_0;
		int degrees = rotation * 90;
		CameraInfo2 info = new CameraInfo2();
		a(cameraId, info);
		if (info.a == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			return (360 - (info.b + degrees) % 360) % 360;
		}
		return (info.b - degrees + 360) % 360;
	}

	/** facing (a) and orientation (b) of a camera. */
	public static class CameraInfo2 {
		public int a;
		public int b;
	}
}
