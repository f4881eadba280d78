/*
 * Holds only the fragment it was built for, and the constructor is private, so create is the sole
 * way to get one; each dismissal reaches that same fragment.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;

/**
 * Forwards the guide dialog's dismissal to saveGuideShown, passing the dismissed dialog.
 */
final class GuideDismissListener implements DialogInterface.OnDismissListener {
    private final MessageThreadFragment fragment;

    private GuideDismissListener(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnDismissListener create(MessageThreadFragment fragment) {
        return new GuideDismissListener(fragment);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.saveGuideShown(dialog);
    }
}
