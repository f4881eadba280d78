/*
 * Defers SplashActivity.navigate. It captures the activity and a launch status when posted, and
 * calls navigate with that status when the handler runs it.
 */
package com.brinoto.activity;

final class SplashNavigateRunnable implements Runnable {
    private final SplashActivity activity;
    private final SplashActivity.LaunchStatus status;

    private SplashNavigateRunnable(SplashActivity activity, SplashActivity.LaunchStatus status) {
        this.activity = activity;
        this.status = status;
    }

    public static Runnable create(SplashActivity activity, SplashActivity.LaunchStatus status) {
        return new SplashNavigateRunnable(activity, status);
    }

    @Override
    public void run() {
        activity.navigate(status);
    }
}
