/*
 * Click listener that keeps the CameraLayout given to its static factory and forwards every
 * clicked view to it.
 */
package com.brinoto.camera;

import android.view.View;

/**
 * Routes clicks to CameraLayout.onShutterClick, not to onCaptureClick as
 * CameraLayoutClickListener does.
 */
final class CameraLayoutCaptureClickListener
        implements android.view.View.OnClickListener {


    /**
     * The constructor is private, so instances come only from create.
     */
    private CameraLayoutCaptureClickListener(CameraLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.onShutterClick(view);
    }

    public static android.view.View.OnClickListener create(CameraLayout layout) {
        return new CameraLayoutCaptureClickListener(layout);
    }

    private final CameraLayout layout;
}
