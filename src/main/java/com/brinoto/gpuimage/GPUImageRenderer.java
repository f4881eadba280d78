// Stand-in: no OpenGL on this host, so no filter renderer is rebuilt; camera frames pass through unfiltered.
package com.brinoto.gpuimage;

import android.hardware.Camera;

/**
 * Frame bookkeeping for GPUImage: the camera preview size (turned upright by the rotation), the
 * crop height CameraLayout reads pixels with, and the latest preview frame.
 */
public class GPUImageRenderer implements Camera.PreviewCallback {
	private int previewWidth;
	private int previewHeight;
	private int rotation;
	private boolean flipHorizontal;
	private boolean flipVertical;
	private int cameraId;
	private int cropHeight;
	private volatile byte[] frame;

	public void setCameraId(int cameraId) {
		this.cameraId = cameraId;
	}

	public void setCameraPreviewSize(Camera.Size size) {
		previewWidth = size.width;
		previewHeight = size.height;
	}

	void setRotation(int degrees, boolean flipHorizontal, boolean flipVertical) {
		this.rotation = degrees;
		this.flipHorizontal = flipHorizontal;
		this.flipVertical = flipVertical;
	}

	/** Sets the visible height of the frame. */
	public void a(int height) {
		this.cropHeight = height;
	}

	/** Width of the upright frame: the preview height when the camera is turned by 90 or 270. */
	public int getFrameWidth() {
		return rotation % 180 == 0 ? previewWidth : previewHeight;
	}

	public int getFrameHeight() {
		return rotation % 180 == 0 ? previewHeight : previewWidth;
	}

	public byte[] getFrame() {
		return frame;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		frame = data;
	}
}
