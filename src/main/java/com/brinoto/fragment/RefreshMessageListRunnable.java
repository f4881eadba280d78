package com.brinoto.fragment;

/**
 * Defers refreshMessageList; each run makes a full call, and repeated posts are not merged.
 */
final class RefreshMessageListRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private RefreshMessageListRunnable(MessageThreadFragment f) {
        fragment = f;
    }

    public static Runnable create(MessageThreadFragment f) {
        return new RefreshMessageListRunnable(f);
    }

    @Override
    public void run() {
        fragment.scrollToBottomLater();
    }
}
