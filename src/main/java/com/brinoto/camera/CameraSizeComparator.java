package com.brinoto.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * A single stateless comparator that delegates to CameraLayout.compareHeights. Both arguments must
 * be Camera.Size, or the cast throws ClassCastException.
 */
final class CameraSizeComparator
        implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return CameraLayout.compareHeights((Camera.Size) lhs, (Camera.Size) rhs);
    }

    private static final CameraSizeComparator INSTANCE = new CameraSizeComparator();

    public static Comparator getInstance() {
        return INSTANCE;
    }

    private CameraSizeComparator() {
    }
}
