package com.brinoto.fragment;

/**
 * Runs showAnimation on whichever thread executes it; it is posted through runOnUi.
 */
final class UpdateRunnable implements Runnable {
    private final VoicePlayerController player;

    private UpdateRunnable(VoicePlayerController p) {
        player = p;
    }

    public static Runnable create(VoicePlayerController p) {
        return new UpdateRunnable(p);
    }

    @Override
    public void run() {
        player.showAnimation();
    }
}
