/*
 * Wraps MsgOptionAudioFragment.updateTimeText for one fragment as a Runnable, so the time text can
 * be refreshed from a posted or repeated task.
 */
package com.brinoto.fragment;

final class UpdateTimeTextRunnable implements Runnable {
    private final MsgOptionAudioFragment fragment;

    private UpdateTimeTextRunnable(MsgOptionAudioFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MsgOptionAudioFragment fragment) {
        return new UpdateTimeTextRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.updateTimeText();
    }
}
