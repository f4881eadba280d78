/*
 * Click listener with a private constructor, available only through the static create factory. It
 * keeps the CameraLayout it was given and hands each clicked view to it.
 */
package com.brinoto.camera;

import android.view.View;

/**
 * Routes clicks to CameraLayout.onToggleClick (preview size), not to onSwitchCameraClick.
 */
final class CameraLayoutSwitchClickListener
        implements android.view.View.OnClickListener {


    private CameraLayoutSwitchClickListener(CameraLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.onToggleClick(view);
    }

    public static android.view.View.OnClickListener create(CameraLayout layout) {
        return new CameraLayoutSwitchClickListener(layout);
    }

    private final CameraLayout layout;
}
