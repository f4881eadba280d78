package com.brinoto.fragment;

/**
 * Defers notifyAdapterChanged; repeated posts each run, and nothing here collapses them.
 */
final class NotifyAdapterRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private NotifyAdapterRunnable(MessageThreadFragment f) {
        fragment = f;
    }

    public static Runnable create(MessageThreadFragment f) {
        return new NotifyAdapterRunnable(f);
    }

    @Override
    public void run() {
        fragment.notifyAdapterChanged();
    }
}
