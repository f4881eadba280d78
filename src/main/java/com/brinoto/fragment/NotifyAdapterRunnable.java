/*
 * Wraps the fragment's notifyAdapterChanged in a Runnable, so the adapter refresh can be posted to
 * a handler or view instead of called directly.
 */
package com.brinoto.fragment;

final class NotifyAdapterRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private NotifyAdapterRunnable(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MessageThreadFragment fragment) {
        return new NotifyAdapterRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.notifyAdapterChanged();
    }
}
