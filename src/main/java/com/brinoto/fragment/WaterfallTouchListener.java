/*
 * A single stateless instance is shared by every caller. It hands each touch event to
 * WaterfallListFragment.handleTouch and returns that result, which tells the view whether the
 * event was consumed.
 */
package com.brinoto.fragment;

import android.view.MotionEvent;
import android.view.View;

final class WaterfallTouchListener implements View.OnTouchListener {
    private static final WaterfallTouchListener INSTANCE = new WaterfallTouchListener();

    private WaterfallTouchListener() {
    }

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return WaterfallListFragment.handleTouch(view, event);
    }
}
