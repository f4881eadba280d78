package com.brinoto.fragment;

import android.view.View;

import com.brinoto.model.PrivateMsgInfo;

/**
 * Captures the drag offset, message and view at creation, so performDevilAnimation receives the values from
 * when it was posted, not when it runs.
 */
final class AnimatedViewRunnable implements Runnable {
    private final MessageThreadFragment fragment;
    private final float dragOffset;
    private final PrivateMsgInfo info;
    private final View view;

    private AnimatedViewRunnable(MessageThreadFragment fragment, float offset, PrivateMsgInfo info, View view) {
        this.fragment = fragment;
        dragOffset = offset;
        this.info = info;
        this.view = view;
    }

    public static Runnable create(MessageThreadFragment fragment, float offset, PrivateMsgInfo info, View view) {
        return new AnimatedViewRunnable(fragment, offset, info, view);
    }

    @Override
    public void run() {
        fragment.performDevilAnimation(dragOffset, info, view);
    }
}
