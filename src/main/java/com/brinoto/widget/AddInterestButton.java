/*
 * Shows an interest tag as two stacked label views, one for the unchecked look and one for the
 * checked look, and switches between them. setInterest writes the name into both and sets the
 * state without animation. setCheckedWithReveal changes the state and, on Lollipop or later with a
 * touch point, grows or shrinks the checked view as a circle around that point; otherwise it just
 * swaps visibility. isAnimating is set while a reveal runs, so a second call during that time is
 * ignored.
 */
package com.brinoto.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.model.InterestInfo;
import com.brinoto.utils.ArrayUtils;
import com.brinoto.utils.Utils;

public class AddInterestButton extends com.brinoto.widget.FlowLayout.TagView {
    View uncheckedView;
    View checkedView;
    private TextView uncheckedLabel;
    private TextView checkedLabel;
    /**
     * True from a reveal's start to its end; while set, setCheckedWithReveal returns without
     * changing anything.
     */
    boolean isAnimating;

    public AddInterestButton(Context context) {
        super(context);
        initViews(context);
    }

    public AddInterestButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AddInterestButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        uncheckedView = LayoutInflater.from(context).inflate(R.layout.add_interest_label,null);
        uncheckedLabel = (TextView) uncheckedView.findViewById(R.id.tv_name);
        checkedView = LayoutInflater.from(context).inflate(R.layout.add_interest_label_pressed,null);
        checkedLabel = (TextView) checkedView.findViewById(R.id.tv_name);
        addView(uncheckedView);
        // The checked view is added second, so under the default child drawing order it lies on
        // top, and the reveal covers or uncovers the unchecked view beneath it.
        addView(checkedView);
    }

    /**
     * The view for the given state is made visible. When unchecked, the checked view is hidden;
     * when checked, the unchecked view keeps its current visibility.
     */
    public void setInterest(InterestInfo interest,boolean isChecked) {
        uncheckedLabel.setText(interest.getName());
        checkedLabel.setText(interest.getName());
        // checked is the inherited state field, assigned directly here rather than through
        // setChecked.
        this.checked = isChecked;
        if(isChecked) {
            checkedView.setVisibility(VISIBLE);
        }else {
            uncheckedView.setVisibility(VISIBLE);
            checkedView.setVisibility(GONE);
        }
    }

    private MotionEvent lastUpEvent;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Keeps the latest release event; every event still goes to the superclass.
            lastUpEvent = event;
        }
        return super.onTouchEvent(event);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setCheckedWithReveal(boolean isChecked, int[] stopPos) {
        if(isAnimating) {
            return;
        }
        this.setChecked(isChecked);
        // stopPos is read as [0] for x and [1] for y in this view's coordinates, so a non-empty
        // array needs two entries.
        if (Utils.hasLollipop() && !ArrayUtils.isEmpty(stopPos)) {
            if(isChecked) {
                // The radius grows from 0 to the view width, so the checked layer spreads out from
                // the touch point over the unchecked one, which is hidden only when the animation
                // ends.
                Animator anim = ViewAnimationUtils.createCircularReveal(checkedView, stopPos[0],stopPos[1],0,getWidth()).setDuration(200);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        isAnimating = true;
                        checkedView.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimating = false;
                        uncheckedView.setVisibility(GONE);
                    }
                });
                anim.start();
            }else {
                // The reverse case: the checked layer shrinks from the view width to 0 around the
                // point, and the unchecked view is made visible at the start so it shows through
                // as the circle closes.
                Animator animator = ViewAnimationUtils.createCircularReveal(checkedView, stopPos[0],stopPos[1],getWidth(),0);
                animator.setDuration(200);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        isAnimating = false;
                        checkedView.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        isAnimating = true;
                        uncheckedView.setVisibility(VISIBLE);
                    }
                });
                animator.start();
            }
        }else {
            if (isChecked) {
                checkedView.setVisibility(VISIBLE);
                uncheckedView.setVisibility(GONE);
            }else {
                uncheckedView.setVisibility(VISIBLE);
                checkedView.setVisibility(GONE);
            }
        }
    }
}
