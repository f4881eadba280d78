/*
 * IntValueListener adapter made through create. An instance can be given to
 * CameraUpDragViewGroup.setOnChildHeightChangedListener, which reports the group height minus the
 * camera frame's top.
 */
package com.brinoto.camera;

/**
 * Forwards each height value to the wrapped CameraLayout's setPreviewHeight.
 */
final class CameraLayoutHeightListener
        implements IntValueListener {

    @Override
    public void onValue(int value) {
        layout.setPreviewHeight(value);
    }

    public static IntValueListener create(CameraLayout layout) {
        return new CameraLayoutHeightListener(layout);
    }

    private CameraLayoutHeightListener(CameraLayout layout) {

        this.layout = layout;
    }

    private final CameraLayout layout;
}
