/*
 * Camera preview callback that sends a single frame, together with the camera resolution, to the
 * handler set through setPreviewHandler. It then drops that handler, so later frames are only
 * logged until a new handler is set.
 */
package com.brinoto.qrscan.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Forwards a single <code>previewFrame</code> to the registered handler.
 * 
 */
public class PreviewCallback implements Camera.PreviewCallback {

	private static final String TAG = PreviewCallback.class.getSimpleName();
	
	private final CameraConfigurationManager cameraConfigManager;
	private Handler handler;
	private int messageWhat;

	public PreviewCallback(CameraConfigurationManager configManager) {
		this.cameraConfigManager = configManager;
	}
	
	/**
	 * <code>messageWhat</code> is specified for which message it should processing 
	 */
	public void setPreviewHandler(Handler handler, int messageWhat) {
		this.handler = handler;
		this.messageWhat = messageWhat;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Point cameraResolution = cameraConfigManager.getCameraResolution();
		// Copying the field to a local means the null check and the send use the same handler even
		// if the field changes in between.
		Handler hand = handler;
		if (cameraResolution != null && hand != null) {
			// The resolution width goes in arg1 and the height in arg2, with the raw frame bytes
			// as obj.
			Message message = hand.obtainMessage(messageWhat, cameraResolution.x,
					cameraResolution.y, data);
			message.sendToTarget();
			// Clearing the handler makes delivery one-shot, so setPreviewHandler must be called
			// again for each further frame wanted.
			handler = null;
		} else {
			Log.d(TAG, "Got preview callback, but no handler or resolution available");
		}
	}

}
