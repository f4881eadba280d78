/*
 * BooleanListener adapter made through create. When one is set,
 * CameraUpDragViewGroup.setFullScreen calls onChanged with the new full-screen flag on every call.
 */
package com.brinoto.camera;

/**
 * Forwards each boolean it receives to CameraLayout.setFlashIcon.
 */
final class CameraLayoutScreenModeListener
        implements BooleanListener {

    private final CameraLayout layout;

    private CameraLayoutScreenModeListener(CameraLayout layout) {
        this.layout = layout;
    }

    public static BooleanListener create(CameraLayout layout) {
        return new CameraLayoutScreenModeListener(layout);
    }

    @Override
    public void onChanged(boolean value) {
        layout.setFlashIcon(value);
    }
}
