/*
 * Wraps its child in a ViewDragHelper: intercept and touch events both feed the helper. The
 * helper's callback limits the drag to the vertical range 0..maxY and, on release, either finishes
 * the hosting activity or settles the child back to top 0. computeScroll keeps that settle
 * animation running frame by frame.
 */
package com.brinoto.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Lets the content be dragged down by up to maxY; released past half of maxY it closes the
 * activity, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * At the default of 0, no drag can start.
     */
    private float maxY;
    private ViewDragHelper dragHelper;

    public SwipeBackLayout(Context context) {
        super(context);
        init();
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        dragHelper = ViewDragHelper.create(this, 1.0F, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return maxY > 0;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return (int) maxY;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Keeps the child between 0 and maxY: with maxY 400, a top of 450 becomes 400 and
                // -20 becomes 0.
                return Math.max(0, Math.min(top, (int) maxY));
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Example: with maxY 400, a release at top 250 is past 200 and finishes the
                // activity. If the context is not an Activity, the child always slides back.
                if (releasedChild.getTop() > maxY / 2 && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                } else {
                    dragHelper.settleCapturedViewAt(releasedChild.getLeft(), 0);
                    invalidate();
                }
            }
        });
    }

    public void setMaxY(float maxY) {
        this.maxY = maxY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the later events of the gesture coming to the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
