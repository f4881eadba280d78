package com.brinoto.fragment;

/**
 * Defers runPostedTask; the only state carried is the fragment reference.
 */
final class PostedTaskRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private PostedTaskRunnable(MessageThreadFragment f) {
        fragment = f;
    }

    public static Runnable create(MessageThreadFragment f) {
        return new PostedTaskRunnable(f);
    }

    @Override
    public void run() {
        fragment.showEmotionOption();
    }
}
