/*
 * Animates the top padding of SearchInterestFragment. start posts this runnable on paddingView.
 * Each run maps elapsed time through a decelerating curve, sets padding to target minus the
 * remaining distance and reposts itself after 15 ms. stop, or the end of the duration, sets
 * finished, and then the next run returns at once.
 */
package com.brinoto.fragment;

import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;

/* Animates a value from start to target over the given duration, stepping every 15 ms. */
class DecelerateScrollRunnable implements Runnable {
    protected long duration;
    protected boolean finished;
    final SearchInterestFragment fragment;
    protected DecelerateInterpolator interpolator;
    protected long startTime;
    private float target;
    protected float distance;

    DecelerateScrollRunnable(SearchInterestFragment fragment) {
        this.fragment = fragment;
        // Finished until start is called, so stray runs are no-ops.
        this.finished = true;
    }

    public void stop() {
        this.finished = true;
    }

    @Override
    public void run() {
        if (!this.finished) {
            float normalized = ((float) (SystemClock.uptimeMillis() - this.startTime)) / ((float) this.duration);
            // Past the full duration the animation ends with a final step that sets the value
            // to target.
            if (normalized > 1.0f) {
                this.fragment.setPaddingTop(this.target);
                this.finished = true;
                return;
            }
            // The default decelerate curve is 1 - (1 - t)², giving 0.75 at t = 0.5. With start 0
            // and target 40, delta is 10 and padding becomes 30.
            float delta = this.distance - (this.distance * this.interpolator.getInterpolation(normalized));
            if (delta != 0.0f) {
                this.fragment.setPaddingTop(this.target - delta);
                this.fragment.paddingView.postDelayed(this, 15);
                return;
            }
            // Stops once nothing remains, including when start equals target.
            this.finished = true;
        }
    }

    public void start(float start, float target, long time) {
        this.startTime = SystemClock.uptimeMillis();
        this.interpolator = new DecelerateInterpolator();
        this.duration = time;
        this.finished = false;
        this.target = target;
        this.distance = target - start;
        this.fragment.paddingView.post(this);
    }
}
