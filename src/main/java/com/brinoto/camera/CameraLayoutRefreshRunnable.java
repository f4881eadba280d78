/*
 * Runnable that holds a CameraLayout and calls its showErrorDialog when run. Posting it decides
 * which thread makes that call.
 */
package com.brinoto.camera;

final class CameraLayoutRefreshRunnable
        implements Runnable {

    @Override
    public void run() {
        layout.showErrorDialog();
    }

    private final CameraLayout layout;

    private CameraLayoutRefreshRunnable(CameraLayout layout) {
        this.layout = layout;
    }

    public static Runnable create(CameraLayout layout) {
        return new CameraLayoutRefreshRunnable(layout);
    }
}
