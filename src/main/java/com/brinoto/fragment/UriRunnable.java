package com.brinoto.fragment;

import android.net.Uri;

/**
 * Defers onImageSelected with the Uri captured at creation until the runnable runs.
 */
final class UriRunnable implements Runnable {
    private final MessageThreadFragment fragment;
    private final Uri uri;

    private UriRunnable(MessageThreadFragment f, Uri u) {
        fragment = f;
        uri = u;
    }

    public static Runnable create(MessageThreadFragment f, Uri u) {
        return new UriRunnable(f, u);
    }

    @Override
    public void run() {
        fragment.onImageSelected(uri);
    }
}
