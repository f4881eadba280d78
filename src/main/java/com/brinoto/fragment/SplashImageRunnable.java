/*
 * Runnable that calls skipSplash on the captured SplashImageFragment each time it runs.
 */
package com.brinoto.fragment;

final class SplashImageRunnable implements Runnable {
    private final SplashImageFragment fragment;

    private SplashImageRunnable(SplashImageFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(SplashImageFragment fragment) {
        return new SplashImageRunnable(fragment);
    }

    @Override
    public void run() {
        this.fragment.skipSplash();
    }
}
