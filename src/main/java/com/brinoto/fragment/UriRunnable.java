/*
 * Carries a Uri captured at creation into the fragment's onImageSelected when run, so the selected
 * image can be handled in a later posted step.
 */
package com.brinoto.fragment;

import android.net.Uri;

final class UriRunnable implements Runnable {
    private final MessageThreadFragment fragment;
    private final Uri uri;

    private UriRunnable(MessageThreadFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    public static Runnable create(MessageThreadFragment fragment, Uri uri) {
        return new UriRunnable(fragment, uri);
    }

    @Override
    public void run() {
        fragment.onImageSelected(uri);
    }
}
