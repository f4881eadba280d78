/*
 * Claims a scroll gesture as vertical when its vertical distance is at least its horizontal
 * distance.
 */
package com.brinoto.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ProfileScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ProfileScrollView scrollView;

    ProfileScrollGestureListener(ProfileScrollView view) {
        this.scrollView = view;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Ties count as vertical, e.g. distances of 3 and -3 return true.
        if (Math.abs(distanceY) >= Math.abs(distanceX)) {
            return true;
        }
        return false;
    }
}
