package com.brinoto.fragment;

/**
 * Holds the fragment and calls updateTimeText on it when the runnable runs.
 */
final class MsgOptionAudioKRunnable implements Runnable {
    private final MsgOptionAudioFragment fragment;

    private MsgOptionAudioKRunnable(MsgOptionAudioFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MsgOptionAudioFragment fragment) {
        return new MsgOptionAudioKRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.updateTimeText();
    }
}
