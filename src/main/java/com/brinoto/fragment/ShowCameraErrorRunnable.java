package com.brinoto.fragment;

/**
 * Defers showRecordTooShort; it runs on whatever thread executes the runnable, so post accordingly.
 */
final class ShowCameraErrorRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private ShowCameraErrorRunnable(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MessageThreadFragment fragment) {
        return new ShowCameraErrorRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.showRecordTooShort();
    }
}
