package com.brinoto.fragment;

/**
 * Defers showEmotionOption; the only state carried is the fragment reference.
 */
final class PostedTaskRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private PostedTaskRunnable(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MessageThreadFragment fragment) {
        return new PostedTaskRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.showEmotionOption();
    }
}
