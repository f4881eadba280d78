package com.brinoto.fragment;

/**
 * Defers resetListLayout; the call happens at run time, not when the runnable is created.
 */
final class ResetListLayoutRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private ResetListLayoutRunnable(MessageThreadFragment f) {
        fragment = f;
    }

    public static Runnable create(MessageThreadFragment f) {
        return new ResetListLayoutRunnable(f);
    }

    @Override
    public void run() {
        fragment.refreshLayoutNoFix();
    }
}
