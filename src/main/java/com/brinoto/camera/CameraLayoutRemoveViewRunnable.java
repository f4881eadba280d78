/*
 * Runnable that keeps a CameraLayout and a View and, when run, passes that view to the layout's
 * onSwitchCameraClick. This lets that call be deferred by posting it.
 */
package com.brinoto.camera;

import android.view.View;

final class CameraLayoutRemoveViewRunnable
        implements Runnable {
    @Override
    public void run() {
        layout.onSwitchCameraClick(view);
    }


    private final CameraLayout layout;

    private final View view;


    private CameraLayoutRemoveViewRunnable(CameraLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    public static Runnable create(CameraLayout layout, View view) {
        return new CameraLayoutRemoveViewRunnable(layout, view);
    }
}
