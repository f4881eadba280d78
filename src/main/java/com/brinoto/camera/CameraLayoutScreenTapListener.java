package com.brinoto.camera;

/**
 * Forwards a tap in camera frame coordinates to CameraLayout.focusAt and returns its result.
 */
final class CameraLayoutScreenTapListener
        implements IntPairPredicate {

    @Override
    public boolean test(int x, int y) {
        return layout.focusAt(x, y);
    }

    private final CameraLayout layout;

    public static IntPairPredicate create(CameraLayout layout) {
        return new CameraLayoutScreenTapListener(layout);
    }

    private CameraLayoutScreenTapListener(CameraLayout layout) {
        this.layout = layout;
    }
}
