package com.brinoto.qrscan.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.Result;
import com.brinoto.R;
import com.brinoto.qrscan.camera.CameraManager;
import com.brinoto.qrscan.decode.DecodeThread;
import com.brinoto.qrscan.fragment.QrScanFragment;

/**
 * The scan loop on the main thread: starts the preview and the decode thread, sends preview
 * frames to it one at a time and hands a decoded code to the fragment. After a result the next
 * frame is asked for only on restart_preview.
 */
public class QRCaptureHandler extends Handler {
	private final QrScanFragment fragment;
	private final DecodeThread decodeThread;
	private final CameraManager cameraManager;
	private boolean running;

	public QRCaptureHandler(QrScanFragment fragment, CameraManager cameraManager, int decodeType) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
		this.cameraManager = cameraManager;
		decodeThread = new DecodeThread(fragment, decodeType);
		decodeThread.start();
		running = true;
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == R.id.decode_succeeded) {
			fragment.onPublishResult((Result) message.obj, message.getData());
		} else if (message.what == R.id.decode_failed) {
			// Nothing found in that frame: try the next one.
			if (running) {
				cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			}
		}
	}

	private void restartPreviewAndDecode() {
		if (running) {
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		}
	}

	/** Stops the preview and the decode thread, waiting up to half a second for it. */
	public void quitSynchronously() {
		running = false;
		cameraManager.stopPreview();
		Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
		}
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
		removeMessages(R.id.restart_preview);
	}
}
