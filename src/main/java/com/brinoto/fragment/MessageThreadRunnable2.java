package com.brinoto.fragment;

/**
 * Holds the controller and calls resetIcon on it when the runnable runs.
 */
final class MessageThreadRunnable2 implements Runnable {
    private final VoicePlayerController fragment;

    private MessageThreadRunnable2(VoicePlayerController fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(VoicePlayerController fragment) {
        return new MessageThreadRunnable2(fragment);
    }

    @Override
    public void run() {
        fragment.resetIcon();
    }
}
