package com.brinoto.fragment;

/**
 * Defers refreshListAfterSend; create returns a fresh instance each call, so cancel by that
 * instance.
 */
final class RefreshAfterSendRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private RefreshAfterSendRunnable(MessageThreadFragment f) {
        fragment = f;
    }

    public static Runnable create(MessageThreadFragment f) {
        return new RefreshAfterSendRunnable(f);
    }

    @Override
    public void run() {
        fragment.refreshListAfterSend();
    }
}
