/*
 * Calls resetCamera on the held fragment when run; it is built only through create, which returns
 * it typed as Runnable.
 */
package com.brinoto.fragment;

final class ResetCameraRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private ResetCameraRunnable(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MessageThreadFragment fragment) {
        return new ResetCameraRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.resetCamera();
    }
}
