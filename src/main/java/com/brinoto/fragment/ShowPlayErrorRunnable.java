/*
 * Runs the static VoicePlayerController.showPlayError. Since the runnable holds no state, one
 * shared instance serves every caller.
 */
package com.brinoto.fragment;

final class ShowPlayErrorRunnable implements Runnable {
    private static final ShowPlayErrorRunnable INSTANCE = new ShowPlayErrorRunnable();

    private ShowPlayErrorRunnable() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        VoicePlayerController.showPlayError();
    }
}
