/*
 * Animates a float from a start value to an end value by re-posting itself on a View every 10 ms,
 * easing with an interpolator. start records the range and the time and posts the first step. Each
 * run computes the eased target for the elapsed fraction and reports it through onValueChanged,
 * with the step size through onIncrement. It ends with onFinished once time runs out or the target
 * reaches the end value.
 */
package com.brinoto.utils;

import android.os.SystemClock;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public class ChangeUtils implements Runnable {
    protected float startValue;
    protected float endValue;
    protected long startTime;
    protected Interpolator interpolator;
    protected float delta;
    protected long duration;
    /**
     * Starts true so run does nothing until start has been called.
     */
    protected boolean finished = true;
    protected View view;

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public void run() {
        if (finished || finished || this.delta == 0) return;
        long nowTime = SystemClock.uptimeMillis();
        float spandTime = (float) (nowTime - this.startTime) / this.duration;
        if (spandTime > 1) {
            onValueChanged(this.endValue);
            onFinished();
            this.finished = true;
            return;
        }
        // The eased target is the original start (endValue - delta) plus the interpolation times
        // delta, and cut is its distance from the current value; for example, 0 to 100 at half
        // time with the default decelerate curve gives a target of 75, so from a current value of
        // 60 the cut is 15.
        float cut = (this.endValue - this.delta + interpolator.getInterpolation(spandTime) * this.delta) - this.startValue;
        // keep stepping while the next value has not yet passed the end value
        if (((this.endValue > this.startValue) && (this.startValue + cut < this.endValue))
                || ((this.endValue < this.startValue) && (this.startValue + cut > this.endValue))) {
            onValueChanged(this.startValue + cut);
            onIncrement(cut);
            this.startValue += cut;
            this.view.postDelayed(this, 10);
        } else {
            onValueChanged(this.endValue);
            onFinished();
            this.finished = true;
        }
    }

    public void onValueChanged(float value) {

    }
    public void onIncrement(float value) {

    }

    public void onFinished() {
    }

    public void start(View view, float startValue, float endValue, long duration) {
        this.startTime = SystemClock.uptimeMillis();
        // Any interpolator set earlier is replaced here by a decelerating one.
        this.interpolator = new DecelerateInterpolator();
        this.duration = duration;
        this.finished = false;
        this.startValue = startValue;
        this.endValue = endValue;
        this.delta = endValue - startValue;
        this.view = view;
        if (this.delta != 0)
            this.view.post(this);
    }
}
