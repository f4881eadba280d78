package com.brinoto.camera;

import android.net.Uri;

import com.brinoto.gpuimage.GPUImageView;

/**
 * Passes the Uri given to a() on to CameraLayout.onPictureSaved, keeping a reference to the
 * layout.
 */
final class CameraLayoutPictureSavedListener
        implements GPUImageView.OnPictureSavedListener {

    public static GPUImageView.OnPictureSavedListener create(CameraLayout layout) {
        return new CameraLayoutPictureSavedListener(layout);
    }

    @Override
    public void a(Uri uri) {
        layout.onPictureSaved(uri);
    }

    private final CameraLayout layout;

    private CameraLayoutPictureSavedListener(CameraLayout layout) {
        this.layout = layout;
    }
}
