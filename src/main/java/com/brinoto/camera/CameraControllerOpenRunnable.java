/*
 * Runnable run on the thread that CameraController.openCameraAsync starts. It calls
 * openCameraSync, which opens the current camera id while holding the controller's lock.
 */
package com.brinoto.camera;

final class CameraControllerOpenRunnable
        implements Runnable {

    @Override
    public void run() {
        controller.openCameraSync();
    }

    private final CameraController controller;

    private CameraControllerOpenRunnable(CameraController controller) {
        this.controller = controller;
    }

    public static Runnable create(CameraController controller) {
        return new CameraControllerOpenRunnable(controller);
    }
}
