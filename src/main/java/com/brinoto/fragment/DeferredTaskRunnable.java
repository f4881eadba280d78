package com.brinoto.fragment;

/**
 * Defers unfixLayoutAfterSlider; the fragment is held strongly until this runnable is dropped.
 */
final class DeferredTaskRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private DeferredTaskRunnable(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MessageThreadFragment fragment) {
        return new DeferredTaskRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.unfixLayoutAfterSlider();
    }
}
