package com.brinoto.fragment;

import android.content.DialogInterface;

/**
 * Forwards the guide dialog's dismissal to onGuideDismissed, passing the dismissed dialog.
 */
final class DismissListenerImpl implements DialogInterface.OnDismissListener {
    private final MessageThreadFragment fragment;

    private DismissListenerImpl(MessageThreadFragment f) {
        fragment = f;
    }

    public static DialogInterface.OnDismissListener create(MessageThreadFragment f) {
        return new DismissListenerImpl(f);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.saveGuideShown(dialog);
    }
}
