/*
 * Calls the fragment's onViewAttached with the View captured at creation; the view is fixed when
 * the runnable is built, not looked up when it runs.
 */
package com.brinoto.fragment;

import android.view.View;

final class ViewRunnable implements Runnable {
    private final MessageThreadFragment fragment;
    private final View view;

    private ViewRunnable(MessageThreadFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public static Runnable create(MessageThreadFragment fragment, View view) {
        return new ViewRunnable(fragment, view);
    }

    @Override
    public void run() {
        fragment.onViewAttached(view);
    }
}
