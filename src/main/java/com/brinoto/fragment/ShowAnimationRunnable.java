/*
 * Calls VoicePlayerController.showAnimation when run; refreshPlayState sends it through runOnUi so
 * that the view changes go through the activity or root view.
 */
package com.brinoto.fragment;

final class ShowAnimationRunnable implements Runnable {
    private final VoicePlayerController player;

    private ShowAnimationRunnable(VoicePlayerController player) {
        this.player = player;
    }

    public static Runnable create(VoicePlayerController player) {
        return new ShowAnimationRunnable(player);
    }

    @Override
    public void run() {
        player.showAnimation();
    }
}
