package com.brinoto.fragment;

/**
 * Defers disableFixOnLayout; the fragment must stay valid until the runnable executes.
 */
final class DisableFixOnLayoutRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private DisableFixOnLayoutRunnable(MessageThreadFragment f) {
        fragment = f;
    }

    public static Runnable create(MessageThreadFragment f) {
        return new DisableFixOnLayoutRunnable(f);
    }

    @Override
    public void run() {
        fragment.unfixLayoutAfterInput();
    }
}
