package com.brinoto.fragment;

/**
 * Defers resumeEmojiPanel; keep the returned instance if the post must be cancelled later.
 */
final class ResumeEmojiPanelRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private ResumeEmojiPanelRunnable(MessageThreadFragment f) {
        fragment = f;
    }

    public static Runnable create(MessageThreadFragment f) {
        return new ResumeEmojiPanelRunnable(f);
    }

    @Override
    public void run() {
        fragment.showEmotionAfterResize();
    }
}
