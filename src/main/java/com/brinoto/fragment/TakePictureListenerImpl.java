package com.brinoto.fragment;

import android.net.Uri;

import com.brinoto.camera.CameraLayout;

/**
 * Hands the Uri of the captured picture to showCameraPreview on the fragment.
 */
final class TakePictureListenerImpl implements CameraLayout.OnTakePictureListener {
    private final MessageThreadFragment fragment;

    private TakePictureListenerImpl(MessageThreadFragment f) {
        fragment = f;
    }

    public static CameraLayout.OnTakePictureListener create(MessageThreadFragment f) {
        return new TakePictureListenerImpl(f);
    }

    @Override
    public void onPictureTaken(Uri uri) {
        fragment.onPictureTaken(uri);
    }
}
