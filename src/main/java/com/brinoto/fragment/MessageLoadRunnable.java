package com.brinoto.fragment;

/**
 * The position is fixed when the runnable is created, so handleState gets that value even if the
 * list changes before it runs.
 */
final class MessageLoadRunnable implements Runnable {
    private final VoicePlayerController controller;
    private final int position;

    private MessageLoadRunnable(VoicePlayerController controller, int position) {
        this.controller = controller;
        this.position = position;
    }

    public static Runnable create(VoicePlayerController controller, int position) {
        return new MessageLoadRunnable(controller, position);
    }

    @Override
    public void run() {
        controller.handleState(position);
    }
}
