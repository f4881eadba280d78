/*
 * A ViewPager that keeps drag gestures for itself, rather than letting its parent intercept them,
 * whenever it has more than one child. It also reports short taps to an optional listener.
 */
package com.brinoto.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ChildViewPager extends ViewPager {
    PointF downPoint = new PointF();
    ChildViewPager.OnSingleTouchListener listener;


    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result;
        switch(ev.getAction()) {
            // With a single child, the parent may still take the gesture.
            case MotionEvent.ACTION_DOWN:
                downPoint.x = ev.getX();
                downPoint.y = ev.getY();
                if(this.getChildCount() > 1) {
                    // Asks the parent not to intercept, so drags move this pager and not the
                    // parent.
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }

                result = super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                float distance = PointF.length(ev.getX() - downPoint.x, ev.getY() - downPoint.y);
                // a release close to the press point counts as a single tap
                if (distance < 5.0F) {
                    onSingleTap(this);
                    // A tap is consumed here, and that release never reaches the ViewPager.
                    result = true;
                } else {
                    result = super.onTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(this.getChildCount() > 1) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }

                result = super.onTouchEvent(ev);
                break;
            default:
                result = super.onTouchEvent(ev);
        }

        return result;
    }

    public void onSingleTap(View view) {
        if (this.listener != null) {
            this.listener.onSingleTouch(view);
        }

    }

    public void setOnSingleTouchListener(ChildViewPager.OnSingleTouchListener listener) {
        this.listener = listener;
    }

    public interface OnSingleTouchListener {
        void onSingleTouch(View view);
    }
}
