package com.brinoto.camera;

import android.net.Uri;

import com.brinoto.gpuimage.GPUImageView;

/**
 * Passes the Uri given to onPictureSaved() on to CameraLayout.onPictureTaken, keeping a reference to the
 * layout.
 */
final class CameraLayoutPictureSavedListener
        implements GPUImageView.OnPictureSavedListener {

    public static GPUImageView.OnPictureSavedListener create(CameraLayout layout) {
        return new CameraLayoutPictureSavedListener(layout);
    }

    @Override
    public void onPictureSaved(Uri uri) {
        layout.onPictureTaken(uri);
    }

    private final CameraLayout layout;

    private CameraLayoutPictureSavedListener(CameraLayout layout) {
        this.layout = layout;
    }
}
