package com.brinoto.fragment;

import android.content.DialogInterface;

/**
 * Unlike DismissListenerImpl, this dismissal goes to saveGuideShown rather than onGuideDismissed.
 */
final class DismissListenerImpl2 implements DialogInterface.OnDismissListener {
    private final MessageThreadFragment fragment;

    private DismissListenerImpl2(MessageThreadFragment f) {
        fragment = f;
    }

    public static DialogInterface.OnDismissListener create(MessageThreadFragment f) {
        return new DismissListenerImpl2(f);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.saveGuideShown(dialog);
    }
}
