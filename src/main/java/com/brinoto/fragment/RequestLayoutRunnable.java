package com.brinoto.fragment;

/**
 * Defers requestRootLayout; nothing here checks whether the fragment is still attached.
 */
final class RequestLayoutRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private RequestLayoutRunnable(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MessageThreadFragment fragment) {
        return new RequestLayoutRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.requestRootLayout();
    }
}
