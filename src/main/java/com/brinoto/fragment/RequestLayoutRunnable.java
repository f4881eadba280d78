package com.brinoto.fragment;

/**
 * Defers requestLayoutFragment; nothing here checks whether the fragment is still attached.
 */
final class RequestLayoutRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private RequestLayoutRunnable(MessageThreadFragment f) {
        fragment = f;
    }

    public static Runnable create(MessageThreadFragment f) {
        return new RequestLayoutRunnable(f);
    }

    @Override
    public void run() {
        fragment.requestRootLayout();
    }
}
