// Stand-in: no OpenGL on this host, so no filter renderer is rebuilt; camera frames pass through unfiltered.
package com.brinoto.gpuimage;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the camera preview for CameraLayout: the renderer keeps the frame size and the latest
 * frame, and queued jobs run in order on one worker thread in place of the GL thread.
 */
public class GPUImage {
	private final Context context;
	private final GPUImageRenderer renderer = new GPUImageRenderer();
	private final ExecutorService glThread = Executors.newSingleThreadExecutor();
	private GLSurfaceView glSurfaceView;

	public GPUImage(Context context) {
		this.context = context;
	}

	public void setGLSurfaceView(GLSurfaceView view) {
		this.glSurfaceView = view;
	}

	public GPUImageRenderer getRenderer() {
		return renderer;
	}

	/** Sets up the camera preview; degrees and flips describe how the frame is turned. */
	public void a(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
		renderer.setRotation(degrees, flipHorizontal, flipVertical);
		camera.setPreviewCallback(renderer);
		camera.startPreview();
	}

	/** Runs the job on the render thread. */
	public void a(Runnable runnable) {
		glThread.execute(runnable);
	}
}
