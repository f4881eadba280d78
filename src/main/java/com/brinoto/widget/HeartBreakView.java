/*
 * Plays a one-shot break-apart animation on two child halves found by id after inflation. Each run
 * makes the view visible and resets both halves. Over 800 ms it turns the left half to −60° and
 * the right half to +60° while fading both out, then hides the view when the left animation ends.
 * Property changes go through the NineOldAndroids ViewHelper and ViewPropertyAnimator.
 */
package com.brinoto.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brinoto.R;

public class HeartBreakView extends LinearLayout {
    private View heartLeft;
    private View heartRight;

    public HeartBreakView(Context context) {
        super(context);
        init();
    }

    public HeartBreakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HeartBreakView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeartBreakView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must exist in the inflated children; startAnimation dereferences these views.
        heartLeft = this.findViewById(R.id.heart_left);
        heartRight = this.findViewById(R.id.heart_right);
    }

    public void startAnimation() {
        HeartBreakView.this.setVisibility(View.VISIBLE);
        // Resetting rotation and alpha lets a later call replay the animation from the start.
        com.nineoldandroids.view.ViewHelper.setRotation(heartLeft, 0f);
        com.nineoldandroids.view.ViewHelper.setAlpha(heartLeft, 1f);
        com.nineoldandroids.view.ViewHelper.setRotation(heartRight, 0f);
        com.nineoldandroids.view.ViewHelper.setAlpha(heartRight, 1f);
        // Pivots sit near the seam: 5 px inside the inner edges and 3 px below the bottoms, so the
        // halves swing apart. The measured sizes are valid only after layout.
        com.nineoldandroids.view.ViewHelper.setPivotX(heartLeft, heartLeft.getMeasuredWidth() - 5);
        com.nineoldandroids.view.ViewHelper.setPivotX(heartRight, 5f);
        com.nineoldandroids.view.ViewHelper.setPivotY(heartLeft, heartLeft.getMeasuredHeight() + 3);
        com.nineoldandroids.view.ViewHelper.setPivotY(heartRight, heartRight.getMeasuredHeight() + 3);
        com.nineoldandroids.view.ViewPropertyAnimator.animate(heartLeft).rotation(-60f).alpha(0f).setDuration(800L).setListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                // Only the left half hides the view; both halves share the 800 ms duration, so
                // they end together.
                HeartBreakView.this.setVisibility(View.INVISIBLE);
            }
        }).start();
        com.nineoldandroids.view.ViewPropertyAnimator.animate(heartRight).rotation(60f).alpha(0f).setDuration(800L).start();

    }
}
