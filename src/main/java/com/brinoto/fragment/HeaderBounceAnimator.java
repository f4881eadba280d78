/*
 * Drives a decelerating animation over a distance on the fragment's header. start records the
 * start time and posts this runnable to the header container. Each run hands the remaining offset
 * to adjustHeaderHeight and reposts itself after 15 ms. It stops reposting once the offset reaches
 * zero, the duration has passed or stop has been called.
 */
package com.brinoto.fragment;

import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;

class HeaderBounceAnimator implements Runnable {

    protected long startTime;
    protected long duration;
    protected DecelerateInterpolator interpolator;
    protected boolean stopped;
    protected float distance;
    final MatchFriendListFragment fragment;

    HeaderBounceAnimator(MatchFriendListFragment fragment){
        super();
        this.fragment = fragment;
        // Starts stopped, so a run that happens before start does nothing.
        stopped = true;
    }

    public void stop() {
        this.stopped = true;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    @Override
    public void run() {
        if (stopped)
            return;

        if (distance <= 0)
            return;

        long now = SystemClock.uptimeMillis();
        float currentMs = now - startTime;
        float timeCurrent = currentMs / duration;

        if (timeCurrent > 1) {
            return;
        }

        // distance is replaced by each offset, so every frame shrinks the previous remainder.
        // Example: with duration 300 at 150 ms the decelerate curve gives 0.75, so a distance of
        // 80 becomes 20.
        float offset = distance - (distance * interpolator.getInterpolation(timeCurrent));

        if (offset > 0) {
            fragment.adjustHeaderHeight(offset);
            distance = offset;
            fragment.headerContainer.postDelayed(this, 15);
        } else {
            stopped = true;
        }
    }

    public void start(float distance, long duration) {
        this.startTime = SystemClock.uptimeMillis();
        this.interpolator = new DecelerateInterpolator();
        this.duration = duration;
        this.stopped = false;
        this.distance = distance;
        fragment.headerContainer.post(this);
    }
}
