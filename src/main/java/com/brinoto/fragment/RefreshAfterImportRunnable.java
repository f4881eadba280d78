package com.brinoto.fragment;

/**
 * Defers refreshAfterImport; only the fragment is held, so any state is read at run time.
 */
final class RefreshAfterImportRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private RefreshAfterImportRunnable(MessageThreadFragment f) {
        fragment = f;
    }

    public static Runnable create(MessageThreadFragment f) {
        return new RefreshAfterImportRunnable(f);
    }

    @Override
    public void run() {
        fragment.refreshAfterImport();
    }
}
