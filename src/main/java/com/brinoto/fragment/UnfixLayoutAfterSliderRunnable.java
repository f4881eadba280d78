package com.brinoto.fragment;

/**
 * Defers unfixLayoutAfterSlider; the fragment is held strongly until this runnable is dropped.
 */
final class UnfixLayoutAfterSliderRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private UnfixLayoutAfterSliderRunnable(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MessageThreadFragment fragment) {
        return new UnfixLayoutAfterSliderRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.unfixLayoutAfterSlider();
    }
}
