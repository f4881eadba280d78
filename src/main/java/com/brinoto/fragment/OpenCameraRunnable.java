/*
 * Runnable that calls openCamera on the fragment when it runs; the factory returns it typed as a
 * plain Runnable for posting.
 */
package com.brinoto.fragment;

final class OpenCameraRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private OpenCameraRunnable(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MessageThreadFragment fragment) {
        return new OpenCameraRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.openCamera();
    }
}
