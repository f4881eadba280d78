package com.brinoto.fragment;

/**
 * Defers refreshLayoutNoFix; the call happens at run time, not when the runnable is created.
 */
final class ResetListLayoutRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private ResetListLayoutRunnable(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MessageThreadFragment fragment) {
        return new ResetListLayoutRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.refreshLayoutNoFix();
    }
}
