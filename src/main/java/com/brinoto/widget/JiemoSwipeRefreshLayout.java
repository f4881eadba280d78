/*
 * Swipe-to-refresh layout that can be told to stop claiming touch gestures from its children while
 * still passing them to the refresh logic. Its own touch handling absorbs an
 * IllegalArgumentException instead of letting it propagate.
 */
package com.brinoto.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class JiemoSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * While true, onInterceptTouchEvent always returns false.
     */
    private boolean noIntercept;

    public JiemoSwipeRefreshLayout(Context context) {
        super(context);
    }

    public JiemoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean status = true;
        // If the parent throws IllegalArgumentException, the trace is printed and status stays
        // true, so the event still counts as handled.
        try {
            status = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return status;
    }

    public void setNoIntercept(boolean noIntercept) {
        this.noIntercept = noIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noIntercept) {
            if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
                return false;
            } else {
                // Every action other than up and cancel still reaches the parent so it keeps
                // following the gesture, but its decision to intercept is thrown away.
                super.onInterceptTouchEvent(ev);
                return false;
            }
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
