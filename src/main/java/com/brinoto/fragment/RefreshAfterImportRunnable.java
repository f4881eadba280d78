/*
 * Defers the fragment's refreshAfterImport into a Runnable; the private constructor leaves the
 * create factory as the only way to build one.
 */
package com.brinoto.fragment;

final class RefreshAfterImportRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private RefreshAfterImportRunnable(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MessageThreadFragment fragment) {
        return new RefreshAfterImportRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.refreshAfterImport();
    }
}
