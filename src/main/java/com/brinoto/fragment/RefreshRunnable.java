package com.brinoto.fragment;

/**
 * Holds no state, so one shared instance serves every posted play-error report.
 */
final class RefreshRunnable implements Runnable {
    private static final RefreshRunnable INSTANCE = new RefreshRunnable();

    private RefreshRunnable() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        VoicePlayerController.showPlayError();
    }
}
