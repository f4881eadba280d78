package com.brinoto.fragment;

/**
 * The position is fixed when the runnable is created, so handleState gets that value even if the
 * list changes before it runs.
 */
final class MessageLoadRunnable implements Runnable {
    private final VoicePlayerController fragment;
    private final int position;

    private MessageLoadRunnable(VoicePlayerController fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public static Runnable create(VoicePlayerController fragment, int position) {
        return new MessageLoadRunnable(fragment, position);
    }

    @Override
    public void run() {
        fragment.handleState(position);
    }
}
