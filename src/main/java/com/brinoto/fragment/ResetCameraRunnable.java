package com.brinoto.fragment;

/**
 * Defers resetCamera on the fragment; create must be given a non-null fragment.
 */
final class ResetCameraRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private ResetCameraRunnable(MessageThreadFragment f) {
        fragment = f;
    }

    public static Runnable create(MessageThreadFragment f) {
        return new ResetCameraRunnable(f);
    }

    @Override
    public void run() {
        fragment.resetCamera();
    }
}
