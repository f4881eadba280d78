package com.brinoto.fragment;

/**
 * Runs showAnimation on whichever thread executes it; it is posted through runOnUi.
 */
final class UpdateRunnable implements Runnable {
    private final VoicePlayerController player;

    private UpdateRunnable(VoicePlayerController player) {
        this.player = player;
    }

    public static Runnable create(VoicePlayerController player) {
        return new UpdateRunnable(player);
    }

    @Override
    public void run() {
        player.showAnimation();
    }
}
