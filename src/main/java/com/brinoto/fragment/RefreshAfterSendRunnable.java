/*
 * Runnable form of the fragment's refreshListAfterSend, so the list refresh after a send can be
 * posted and run later rather than inline.
 */
package com.brinoto.fragment;

final class RefreshAfterSendRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private RefreshAfterSendRunnable(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MessageThreadFragment fragment) {
        return new RefreshAfterSendRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.refreshListAfterSend();
    }
}
