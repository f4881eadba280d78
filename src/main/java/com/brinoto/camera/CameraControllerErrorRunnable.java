/*
 * Shared stateless Runnable that shows CameraController's error toast. openCamera posts this
 * single instance to the main looper when the camera parameters cannot be read.
 */
package com.brinoto.camera;

final class CameraControllerErrorRunnable
        implements Runnable {

    @Override
    public void run() {
        CameraController.showCameraErrorToast();
    }
    private static final CameraControllerErrorRunnable INSTANCE = new CameraControllerErrorRunnable();

    public static Runnable getInstance() {
        return INSTANCE;
    }

    private CameraControllerErrorRunnable() {
    }
}
