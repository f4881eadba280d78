/*
 * Wraps MsgOptionAudioFragment.showTouchInsideState for one fragment, so the call can be posted
 * and run later rather than at once.
 */
package com.brinoto.fragment;

final class TouchInsideStateRunnable implements Runnable {
    private final MsgOptionAudioFragment fragment;

    private TouchInsideStateRunnable(MsgOptionAudioFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MsgOptionAudioFragment fragment) {
        return new TouchInsideStateRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.showTouchInsideState();
    }
}
