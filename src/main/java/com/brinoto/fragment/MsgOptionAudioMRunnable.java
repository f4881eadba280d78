package com.brinoto.fragment;

/**
 * Holds the fragment and calls showTouchInsideState on it when the runnable runs.
 */
final class MsgOptionAudioMRunnable implements Runnable {
    private final MsgOptionAudioFragment fragment;

    private MsgOptionAudioMRunnable(MsgOptionAudioFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MsgOptionAudioFragment fragment) {
        return new MsgOptionAudioMRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.showTouchInsideState();
    }
}
