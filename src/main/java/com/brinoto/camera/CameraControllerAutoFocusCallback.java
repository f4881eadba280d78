/*
 * Adapts Camera.AutoFocusCallback to CameraController. CameraController.focusAt passes one of
 * these to Camera.autoFocus, and each focus result, together with the camera, is handed to
 * onAutoFocusResult.
 */
package com.brinoto.camera;

import android.hardware.Camera;

final class CameraControllerAutoFocusCallback
        implements Camera.AutoFocusCallback {

    @Override
    public void onAutoFocus(boolean result, Camera camera) {
        controller.onAutoFocusResult(result, camera);
    }

    private final CameraController controller;


    private CameraControllerAutoFocusCallback(CameraController controller) {
        this.controller = controller;
    }

    public static Camera.AutoFocusCallback create(CameraController controller) {
        return new CameraControllerAutoFocusCallback(controller);
    }
}
