package com.brinoto.fragment;

/**
 * Defers hideTip; the fragment stays strongly referenced for as long as the runnable does.
 */
final class HideTipRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private HideTipRunnable(MessageThreadFragment f) {
        fragment = f;
    }

    public static Runnable create(MessageThreadFragment f) {
        return new HideTipRunnable(f);
    }

    @Override
    public void run() {
        fragment.hideTip();
    }
}
