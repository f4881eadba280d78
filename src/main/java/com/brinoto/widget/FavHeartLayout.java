/*
 * Floats heart icons up from a given spot. addHeart places a new ImageView at the spot the
 * caller's layout params describe, records that spot in the shared startX and startY fields, and
 * runs a pop-in animation followed by a curved rise. The rise is a ValueAnimator over PointF
 * values built from those start fields with random offsets, and the heart view is removed when the
 * animation ends. The height stored by onMeasure is used when a heart is placed by bottom margin,
 * so that case needs a measure pass first.
 */
package com.brinoto.widget;

import android.os.Build;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.utils.ViewUtils;

import java.util.Random;

public class FavHeartLayout extends FrameLayout {
    private Random random;
    private int startX;
    private int startY;
    private int width;
    private int height;
    /**
     * Intrinsic size of the heart drawable, read once in init; the height lifts a bottom-anchored
     * heart so its lower edge sits above the margin.
     */
    private int heartWidth;
    private int heartHeight;
    private final String alphaProperty = "alpha";
    private final String scaleXProperty = "scaleX";
    private final String scaleYProperty = "scaleY";
    private final int duration = 300;
    private final int pathDuration = 1500;

    public FavHeartLayout(final Context context) {
        super(context);
        init();
    }

    public FavHeartLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FavHeartLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FavHeartLayout(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        this.random = new Random();
        Drawable drawable = AppContext.getContext().getResources().getDrawable(R.drawable.friend_icon_fav);
        this.heartWidth = drawable.getIntrinsicWidth();
        this.heartHeight = drawable.getIntrinsicHeight();
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void addHeart(LayoutParams layoutParams) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.friend_icon_fav);

        // A bottom margin is turned into a top margin because the path starts from the top-left
        // point. For example, height 1000, bottomMargin 100, a 48px dimension and heartHeight 40
        // give startY 812. The caller's params object is changed in place.
        if(layoutParams.bottomMargin != 0) {
            startY = height - layoutParams.bottomMargin
                    - ViewUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.feeds_cell_bottom_height) - heartHeight;
            layoutParams.topMargin = this.startY;
            layoutParams.bottomMargin = 0;
        } else {
            this.startY = layoutParams.topMargin;
        }
        this.startX =layoutParams.leftMargin;

        addView(heart, layoutParams);
        // startX and startY must be set before this call, because the path animator copies them
        // into its points as it is built. A later addHeart overwrites the fields without moving
        // hearts that are already running.
        Animator animator = createAnimator(heart);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so a cancelled heart is
                // removed as well.
                removeView(heart);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private Animator createAnimator(View target) {
        AnimatorSet popAnim = createPopAnimator(target);
        ValueAnimator pathAnim = createPathAnimator(target);
        AnimatorSet finalAnim = new AnimatorSet();
        finalAnim.playSequentially(popAnim);
        finalAnim.playSequentially(popAnim, pathAnim);
        finalAnim.setTarget(target);
        return finalAnim;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private AnimatorSet createPopAnimator(View target) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, alphaProperty, .2f,1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, scaleXProperty, .2f,1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, scaleYProperty, .2f,1f);
        AnimatorSet scaleAlphaAnim = new AnimatorSet();
        scaleAlphaAnim.setDuration(duration);
        // All three properties run from 0.2 to 1 over 300 ms, and the overshoot makes the heart
        // briefly grow past full size before settling.
        scaleAlphaAnim.setInterpolator(new OvershootInterpolator(1.5f));
        scaleAlphaAnim.playTogether(alpha,scaleX,scaleY);
        scaleAlphaAnim.setTarget(target);
        return scaleAlphaAnim;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private ValueAnimator createPathAnimator(View target) {
        // The end point lies 150px above the start, with x within 100px either side; for example
        // startX 300 and startY 500 end at x 200..499, y 350. Two random points go to
        // BezierEvaluator, and FavHeartUpdateListener gets each value along with the heart.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(randomPoint(3), randomPoint(2)),
                new PointF(startX, startY),
                new PointF(random.nextInt(200) + startX - 100, startY - 150));
        valueAnimator.addUpdateListener(new FavHeartUpdateListener(this,target));
        valueAnimator.setTarget(target);
        valueAnimator.setDuration(pathDuration);
        return valueAnimator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    private PointF randomPoint(int rankNumber) {
    	PointF pointF = new PointF();
		// x falls in startX-100..startX+99 and y in startY-150..startY-1, so each point lies above
		// the start.
		pointF.x = random.nextInt(200);
		pointF.x += startX - 100;
		pointF.y = random.nextInt(150);
		pointF.y += startY - 150;
		return pointF;
    }

}
