package com.brinoto.fragment;

import android.view.View;

import com.brinoto.model.PrivateMsgInfo;

/**
 * Captures the drag offset, message and view at creation, so addDevilView receives the values from
 * when it was posted, not when it runs.
 */
final class AnimatedViewRunnable implements Runnable {
    private final MessageThreadFragment fragment;
    private final float dragOffset;
    private final PrivateMsgInfo info;
    private final View view;

    private AnimatedViewRunnable(MessageThreadFragment f, float offset, PrivateMsgInfo i, View v) {
        fragment = f;
        dragOffset = offset;
        info = i;
        view = v;
    }

    public static Runnable create(MessageThreadFragment f, float offset, PrivateMsgInfo i, View v) {
        return new AnimatedViewRunnable(f, offset, i, v);
    }

    @Override
    public void run() {
        fragment.performDevilAnimation(dragOffset, info, view);
    }
}
