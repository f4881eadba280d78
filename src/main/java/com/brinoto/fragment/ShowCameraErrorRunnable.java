package com.brinoto.fragment;

/**
 * Defers showCameraError; it runs on whatever thread executes the runnable, so post accordingly.
 */
final class ShowCameraErrorRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private ShowCameraErrorRunnable(MessageThreadFragment f) {
        fragment = f;
    }

    public static Runnable create(MessageThreadFragment f) {
        return new ShowCameraErrorRunnable(f);
    }

    @Override
    public void run() {
        fragment.showRecordTooShort();
    }
}
