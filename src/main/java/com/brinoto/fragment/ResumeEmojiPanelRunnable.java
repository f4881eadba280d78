package com.brinoto.fragment;

/**
 * Defers showEmotionAfterResize; keep the returned instance if the post must be cancelled later.
 */
final class ResumeEmojiPanelRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private ResumeEmojiPanelRunnable(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MessageThreadFragment fragment) {
        return new ResumeEmojiPanelRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.showEmotionAfterResize();
    }
}
