package com.brinoto.fragment;

/**
 * Defers showRecordTooShort; it runs on whatever thread executes the runnable, so post accordingly.
 */
final class ShowRecordTooShortRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private ShowRecordTooShortRunnable(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MessageThreadFragment fragment) {
        return new ShowRecordTooShortRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.showRecordTooShort();
    }
}
