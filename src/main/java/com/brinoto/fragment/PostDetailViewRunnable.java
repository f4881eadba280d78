/*
 * Runnable holding a PostDetailFragment and a View. When run, it calls scrollToView with that
 * view. The view is fixed at creation, not looked up at run time.
 */
package com.brinoto.fragment;

import android.view.View;

final class PostDetailViewRunnable implements Runnable {
    private final PostDetailFragment fragment;
    private final View view;

    private PostDetailViewRunnable(PostDetailFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public static Runnable create(PostDetailFragment fragment, View view) {
        return new PostDetailViewRunnable(fragment, view);
    }

    @Override
    public void run() {
        this.fragment.scrollToView(this.view);
    }
}
