/*
 * Click listener that forwards each clicked view to the onCaptureClick method of the CameraLayout
 * given to create. Instances come only from that static factory.
 */
package com.brinoto.camera;

import android.view.View;

final class CameraLayoutClickListener implements android.view.View.OnClickListener {

    private CameraLayoutClickListener(CameraLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.onCaptureClick(view);
    }

    public static android.view.View.OnClickListener create(CameraLayout layout) {
        return new CameraLayoutClickListener(layout);
    }

    private final CameraLayout layout;
}
