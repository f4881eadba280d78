/*
 * Runs the fragment's resizeExtraPanel when executed, so the resize can be scheduled on a handler
 * or view instead of done at once.
 */
package com.brinoto.fragment;

final class ResizeExtraPanelRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private ResizeExtraPanelRunnable(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MessageThreadFragment fragment) {
        return new ResizeExtraPanelRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.resizeExtraPanel();
    }
}
