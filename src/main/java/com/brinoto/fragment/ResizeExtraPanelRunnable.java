package com.brinoto.fragment;

/**
 * Defers resizeExtraPanel; each create call gives a new instance, so keep it to cancel.
 */
final class ResizeExtraPanelRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private ResizeExtraPanelRunnable(MessageThreadFragment f) {
        fragment = f;
    }

    public static Runnable create(MessageThreadFragment f) {
        return new ResizeExtraPanelRunnable(f);
    }

    @Override
    public void run() {
        fragment.resizeExtraPanel();
    }
}
