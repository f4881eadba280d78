package com.brinoto.fragment;

/**
 * Defers scrollToBottomLater; each run makes a full call, and repeated posts are not merged.
 */
final class RefreshMessageListRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private RefreshMessageListRunnable(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MessageThreadFragment fragment) {
        return new RefreshMessageListRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.scrollToBottomLater();
    }
}
