/*
 * Runnable run on the thread that CameraController.releaseCameraAsync starts. It calls
 * releaseCameraSync, which stops and releases the camera while holding the controller's lock.
 */
package com.brinoto.camera;

final class CameraControllerReleaseRunnable
        implements Runnable {

    @Override
    public void run() {
        controller.releaseCameraSync();
    }

    private final CameraController controller;

    private CameraControllerReleaseRunnable(CameraController controller) {
        this.controller = controller;
    }

    public static Runnable create(CameraController controller) {
        return new CameraControllerReleaseRunnable(controller);
    }
}
