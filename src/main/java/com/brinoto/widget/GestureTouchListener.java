/*
 * Forwards every touch event to the owning GestureFrameLayout's onTouch and returns that method's
 * result as the consumed flag.
 */
package com.brinoto.widget;

import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {
    private final GestureFrameLayout gestureLayout;

    private GestureTouchListener(GestureFrameLayout gestureLayout) {
        this.gestureLayout = gestureLayout;
    }

    /**
     * This is the only way to build one, since the constructor is private; callers get it typed as
     * a plain OnTouchListener.
     */
    public static View.OnTouchListener create(GestureFrameLayout gestureLayout) {
        return new GestureTouchListener(gestureLayout);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        return gestureLayout.onTouch(v, ev);
    }
}
