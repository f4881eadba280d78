/*
 * Runnable that calls CameraController.applyParameters when run. configureSizes posts it to the
 * drag view group so the drag-enabled flag is updated on that view's thread.
 */
package com.brinoto.camera;

final class CameraControllerApplyRunnable
        implements Runnable {

    @Override
    public void run() {
        controller.applyParameters();
    }

    private final CameraController controller;

    private CameraControllerApplyRunnable(CameraController controller) {
        this.controller = controller;
    }

    public static Runnable create(CameraController controller) {
        return new CameraControllerApplyRunnable(controller);
    }
}
