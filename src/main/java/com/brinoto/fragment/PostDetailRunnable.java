/*
 * Runnable that calls onStopInput on the captured PostDetailFragment each time it runs.
 */
package com.brinoto.fragment;

final class PostDetailRunnable implements Runnable {
    private final PostDetailFragment fragment;

    private PostDetailRunnable(PostDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(PostDetailFragment fragment) {
        return new PostDetailRunnable(fragment);
    }

    @Override
    public void run() {
        // Only forwards the call, so any timing comes from where it is posted.
        this.fragment.onStopInput();
    }
}
