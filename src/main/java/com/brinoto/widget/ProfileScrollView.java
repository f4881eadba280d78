/*
 * Vertical scroll container whose interception of a child's touches is gated by a gesture detector
 * built once in init.
 */
package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view that takes over only mostly vertical drags, leaving sideways ones to its children.
 */
public class ProfileScrollView extends ScrollView {
    private GestureDetector gestureDetector;

    public ProfileScrollView(Context context) {
        super(context);
        init();
    }

    public ProfileScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfileScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        gestureDetector = new GestureDetector(getContext(), new ProfileScrollGestureListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both checks must agree. The ScrollView's own check always runs first, and the detector
        // sees an event only when that check wants to intercept, so the detector can only veto.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }
}
