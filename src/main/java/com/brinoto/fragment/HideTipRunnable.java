/*
 * Runnable wrapper that calls the fragment's hideTip when run, so the call can be posted or
 * delayed instead of made at once.
 */
package com.brinoto.fragment;

final class HideTipRunnable implements Runnable {
    private final MessageThreadFragment fragment;

    private HideTipRunnable(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MessageThreadFragment fragment) {
        return new HideTipRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.hideTip();
    }
}
