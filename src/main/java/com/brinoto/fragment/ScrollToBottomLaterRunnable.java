package com.brinoto.fragment;

/**
 * Defers scrollToBottomLater; each run makes a full call, and repeated posts are not merged.
 */
final class ScrollToBottomLaterRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private ScrollToBottomLaterRunnable(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MessageThreadFragment fragment) {
        return new ScrollToBottomLaterRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.scrollToBottomLater();
    }
}
