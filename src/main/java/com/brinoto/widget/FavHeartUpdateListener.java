/*
 * Drives one heart view along an animated path. On each animation frame it moves the view to the
 * animator's current point and fades it out as the animation advances.
 */
package com.brinoto.widget;

import android.os.Build;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.PointF;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class FavHeartUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FavHeartLayout layout;
    private View heartView;

    public FavHeartUpdateListener(FavHeartLayout layout, View view) {
        this.layout = layout;
        this.heartView = view;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce PointF values, or this cast throws.
        PointF pointF = (PointF) animator.getAnimatedValue();
        this.heartView.setX(pointF.x);
        this.heartView.setY(pointF.y);
        // Alpha falls linearly with progress: fraction 0.25 gives 0.75, and the end of the
        // animation gives 0.
        this.heartView.setAlpha(1.0F - animator.getAnimatedFraction());
    }
}
