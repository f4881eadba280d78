package com.brinoto.fragment;

/**
 * Defers runDeferredTask; the fragment is held strongly until this runnable is dropped.
 */
final class DeferredTaskRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private DeferredTaskRunnable(MessageThreadFragment f) {
        fragment = f;
    }

    public static Runnable create(MessageThreadFragment f) {
        return new DeferredTaskRunnable(f);
    }

    @Override
    public void run() {
        fragment.unfixLayoutAfterSlider();
    }
}
