package com.brinoto.fragment;

import android.view.View;

/**
 * Calls onViewAttached with the view captured at creation, at the time the runnable runs.
 */
final class ViewRunnable implements Runnable {
    private final MessageThreadFragment fragment;
    private final View view;

    private ViewRunnable(MessageThreadFragment f, View v) {
        fragment = f;
        view = v;
    }

    public static Runnable create(MessageThreadFragment f, View v) {
        return new ViewRunnable(f, v);
    }

    @Override
    public void run() {
        fragment.onViewAttached(view);
    }
}
