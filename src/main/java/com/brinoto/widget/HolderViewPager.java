/*
 * ViewPager whose paging can be switched off. While disableTouch is true, it neither intercepts
 * nor handles touches and returns false, so events stay with children or parents. Otherwise it
 * behaves as a plain ViewPager.
 */
package com.brinoto.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HolderViewPager extends ViewPager{

    public HolderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch handling starts enabled.
        setDisableTouch(false);
    }

    public HolderViewPager(Context context) {
        super(context);
        setDisableTouch(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isDisableTouch()) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isDisableTouch()) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y){
        return super.canScroll(v, checkV, dx, x, y);
    }

    public boolean isDisableTouch() {
        return this.disableTouch;
    }

    public void setDisableTouch(boolean disableTouch) {
        this.disableTouch = disableTouch;
    }


    /**
     * Checked on every touch event, so a change takes effect from the next event, even
     * mid-gesture.
     */
    private boolean disableTouch;
}
