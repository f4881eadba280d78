/*
 * Moves a LinearLayout child's width from baseWidth by sizeDelta, up when expanding and down when
 * collapsing, without touching alpha, and requests a layout after each frame.
 */
package com.brinoto.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ViewHorizontalExpandAnimation extends Animation {

    private View targetView;
    /**
     * The same object the view holds, edited in place each frame; the cast in the constructor
     * throws ClassCastException if the view's params are not LinearLayout.LayoutParams.
     */
    private LinearLayout.LayoutParams layoutParams;
    private int baseWidth;
    private int sizeDelta;

    private boolean expanding;

    /**
     * Animates targetView, whose layout params must be LinearLayout.LayoutParams, from baseWidth
     * by sizeDelta.
     */
    public ViewHorizontalExpandAnimation(View targetView, int baseWidth, int sizeDelta, boolean expanding) {
        this.targetView = targetView;
        this.layoutParams = (LinearLayout.LayoutParams) targetView.getLayoutParams();
        this.baseWidth = baseWidth;
        this.sizeDelta = sizeDelta;
        this.expanding = expanding;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        // The last frame uses exact arithmetic, so collapsing 300 by 120 ends at exactly 180
        // rather than at a truncated interim value.
        if (interpolatedTime < 1.0f) {
            if (expanding) {
                layoutParams.width = (int) (baseWidth + sizeDelta * interpolatedTime);
            } else {
                layoutParams.width = (int) (baseWidth - sizeDelta * interpolatedTime);
            }
            targetView.requestLayout();
        } else {
            if (expanding) {
                layoutParams.width = baseWidth + sizeDelta;
            } else {
                layoutParams.width = baseWidth - sizeDelta;
            }
            targetView.requestLayout();
        }
    }

}
