package com.brinoto.fragment;

/**
 * Holds the controller and calls resetIcon on it when the runnable runs.
 */
final class MessageThreadRunnable2 implements Runnable {
    private final VoicePlayerController controller;

    private MessageThreadRunnable2(VoicePlayerController controller) {
        this.controller = controller;
    }

    public static Runnable create(VoicePlayerController controller) {
        return new MessageThreadRunnable2(controller);
    }

    @Override
    public void run() {
        controller.resetIcon();
    }
}
