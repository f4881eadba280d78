/*
 * Runnable that holds a CameraLayout and calls its requestGlLayout when run, so that call can be
 * posted to a thread or a view queue.
 */
package com.brinoto.camera;

final class CameraLayoutUpdateRunnable
        implements Runnable {

    public static Runnable create(CameraLayout layout) {
        return new CameraLayoutUpdateRunnable(layout);
    }

    @Override
    public void run() {
        layout.requestGlLayout();
    }

    private final CameraLayout layout;

    private CameraLayoutUpdateRunnable(CameraLayout layout) {
        this.layout = layout;
    }
}
