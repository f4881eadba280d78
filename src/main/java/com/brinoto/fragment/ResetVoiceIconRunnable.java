/*
 * Wraps VoicePlayerController.resetIcon in a Runnable bound to one controller, so the icon reset
 * can be posted to a handler or view and run later.
 */
package com.brinoto.fragment;

final class ResetVoiceIconRunnable implements Runnable {
    private final VoicePlayerController controller;

    private ResetVoiceIconRunnable(VoicePlayerController controller) {
        this.controller = controller;
    }

    public static Runnable create(VoicePlayerController controller) {
        return new ResetVoiceIconRunnable(controller);
    }

    @Override
    public void run() {
        controller.resetIcon();
    }
}
