/*
 * Wraps one MessageThreadFragment so that showEmotionOption can be posted as a Runnable; create is
 * the only way to build one, and each run makes the call again.
 */
package com.brinoto.fragment;

/**
 * Defers showEmotionOption; the only state carried is the fragment reference.
 */
final class ShowEmotionOptionRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private ShowEmotionOptionRunnable(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MessageThreadFragment fragment) {
        return new ShowEmotionOptionRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.showEmotionOption();
    }
}
