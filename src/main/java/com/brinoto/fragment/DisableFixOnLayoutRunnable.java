package com.brinoto.fragment;

/**
 * Defers unfixLayoutAfterInput; the fragment must stay valid until the runnable executes.
 */
final class DisableFixOnLayoutRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private DisableFixOnLayoutRunnable(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MessageThreadFragment fragment) {
        return new DisableFixOnLayoutRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.unfixLayoutAfterInput();
    }
}
