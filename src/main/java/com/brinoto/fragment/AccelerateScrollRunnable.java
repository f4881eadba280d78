/*
 * Drives an animated height for PostDetailFragment. start records the clock, target and span, then
 * posts this runnable to faversRecycler. Each run turns elapsed time into a fraction, applies an
 * accelerate-decelerate curve, sets the favers height and reposts itself after 15 ms until time is
 * up. The finished flag is shared by start, stop and run, and it gates every step.
 */
package com.brinoto.fragment;

import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/* Animates a value from start to target over the given duration, stepping every 15 ms. */
class AccelerateScrollRunnable implements Runnable {
    protected long duration;
    protected boolean finished;
    final PostDetailFragment fragment;
    protected Interpolator interpolator;
    protected long startTime;
    private float target;
    protected float distance;

    AccelerateScrollRunnable(PostDetailFragment fragment) {
        this.fragment = fragment;
        // Starts finished, so a run before start does nothing.
        this.finished = true;
    }

    public void stop() {
        // Only sets the flag, so a step already posted still runs once but returns at once.
        this.finished = true;
    }

    @Override
    public void run() {
        if (!this.finished) {
            // Elapsed share of the duration: 150 ms into a 300 ms run gives 0.5.
            float normalized = ((float) (SystemClock.uptimeMillis() - this.startTime)) / ((float) this.duration);
            if (normalized >= 1.0f) {
                this.fragment.setFaversHeight(this.target);
                this.finished = true;
                return;
            }
            // Distance still to cover, so target - delta equals start + distance × curve. With
            // start 0, target 100 and the curve at 0.5 halfway, delta is 50 and the height becomes
            // 50.
            float delta = this.distance - (this.distance * this.interpolator.getInterpolation(normalized));
            if (delta != 0.0f) {
                this.fragment.setFaversHeight(this.target - delta);
                this.fragment.faversRecycler.postDelayed(this, 15);
                return;
            }
            // A zero remainder, as when start equals target, ends the animation without setting
            // the height.
            this.finished = true;
        }
    }

    public void start(float start, float target, long time) {
        this.startTime = SystemClock.uptimeMillis();
        this.interpolator = new AccelerateDecelerateInterpolator();
        this.duration = time;
        this.finished = false;
        this.target = target;
        this.distance = target - start;
        this.fragment.faversRecycler.post(this);
    }
}
