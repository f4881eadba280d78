package com.brinoto.fragment;

/**
 * The state is fixed when the runnable is created, so handleState gets the value onProgress
 * reported even if playback moves on before it runs.
 */
final class VoiceStateRunnable implements Runnable {
    private final VoicePlayerController controller;
    private final int state;

    private VoiceStateRunnable(VoicePlayerController controller, int state) {
        this.controller = controller;
        this.state = state;
    }

    public static Runnable create(VoicePlayerController controller, int state) {
        return new VoiceStateRunnable(controller, state);
    }

    @Override
    public void run() {
        controller.handleState(state);
    }
}
