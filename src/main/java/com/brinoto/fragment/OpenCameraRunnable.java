package com.brinoto.fragment;

/**
 * Defers openCamera; the thread is chosen by whoever posts it, not here.
 */
final class OpenCameraRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private OpenCameraRunnable(MessageThreadFragment f) {
        fragment = f;
    }

    public static Runnable create(MessageThreadFragment f) {
        return new OpenCameraRunnable(f);
    }

    @Override
    public void run() {
        fragment.openCamera();
    }
}
