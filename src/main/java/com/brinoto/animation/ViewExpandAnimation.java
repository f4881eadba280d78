/*
 * Grows or shrinks a view's height by sizeDelta from baseHeight inside a LinearLayout, fading it
 * in while expanding and out while collapsing; each frame writes the height into the view's layout
 * params and requests a new layout.
 */
package com.brinoto.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * 控件的扩展动画.
 */
public class ViewExpandAnimation extends Animation {

    private boolean isExpanding;

    private View targetView;
    /**
     * Read once in the constructor and changed in place every frame, so the view must keep this
     * same params object while the animation runs.
     */
    private LinearLayout.LayoutParams layoutParams;
    private int baseHeight;
    private int sizeDelta;

    /**
     * Animates targetView, whose layout params must be LinearLayout.LayoutParams, from baseHeight
     * by sizeDelta.
     */
    public ViewExpandAnimation(View targetView, int baseHeight, int sizeDelta, boolean isExpanding) {
        this.targetView = targetView;
        this.layoutParams = (LinearLayout.LayoutParams) targetView.getLayoutParams();
        this.baseHeight = baseHeight;
        this.sizeDelta = sizeDelta;
        this.isExpanding = isExpanding;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        // Frames before the end truncate, so expanding 100 by 250 gives 349 at time 0.999; the end
        // branch then sets exactly 350 with alpha 1.
        if (interpolatedTime < 1.0f) {
            if (isExpanding) {
                layoutParams.height = (int) (baseHeight + sizeDelta * interpolatedTime);
                t.setAlpha(interpolatedTime);
            } else {
                layoutParams.height = (int) (baseHeight - sizeDelta * interpolatedTime);
                t.setAlpha(1 - interpolatedTime);
            }
            targetView.requestLayout();
        } else {
            if (isExpanding) {
                layoutParams.height = baseHeight + sizeDelta;
                t.setAlpha(1f);
            } else {
                layoutParams.height = baseHeight - sizeDelta;
                t.setAlpha(0);
            }
            targetView.requestLayout();
        }
    }
}
