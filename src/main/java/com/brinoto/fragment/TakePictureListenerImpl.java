/*
 * Connects CameraLayout's picture callback to MessageThreadFragment; instances come from the
 * static create factory, and each one keeps a reference to the fragment it was made for.
 */
package com.brinoto.fragment;

import android.net.Uri;

import com.brinoto.camera.CameraLayout;

/**
 * Hands the Uri of the captured picture to onPictureTaken on the fragment.
 */
final class TakePictureListenerImpl implements CameraLayout.OnTakePictureListener {
    private final MessageThreadFragment fragment;

    private TakePictureListenerImpl(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static CameraLayout.OnTakePictureListener create(MessageThreadFragment fragment) {
        return new TakePictureListenerImpl(fragment);
    }

    @Override
    public void onPictureTaken(Uri uri) {
        fragment.onPictureTaken(uri);
    }
}
