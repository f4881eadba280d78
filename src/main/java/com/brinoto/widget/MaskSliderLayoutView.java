/*
 * Lets children get taps while sending each touch-down to the sliding panel, and takes over
 * gestures that turn vertical. Once it has taken over, every event is shifted into the panel's
 * coordinates and dispatched to it, so the panel drags as if touched directly.
 */
package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Layer over the profile header: while enabled, vertical drags on it are handed to the sliding
 * panel set with setSliderView.
 */
public class MaskSliderLayoutView extends FrameLayout {
    private JImeoSlidingUpPanelLayout sliderView;
    private float downX;
    private float downY;
    private int touchSlop;

    public MaskSliderLayoutView(Context context) {
        super(context);
        init();
    }

    public MaskSliderLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskSliderLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setSliderView(JImeoSlidingUpPanelLayout sliderView) {
        this.sliderView = sliderView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || sliderView == null) {
            // Without a panel, or while disabled, the children get every touch.
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The panel sees the down now, so a later takeover continues a gesture it already
                // knows about.
                forward(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Example with a slop of 16: a move of 5 across and 20 down is taken over, while
                // 20 across and 20 down is not.
                return dy > touchSlop && dy > dx;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || sliderView == null) {
            return super.onTouchEvent(event);
        }
        forward(event);
        return true;
    }

    private void forward(MotionEvent ev) {
        int[] mine = new int[2];
        int[] slider = new int[2];
        // The difference between the two screen positions maps this view's coordinates to the
        // panel's; if this view sits 200 pixels lower on screen, y grows by 200.
        getLocationOnScreen(mine);
        sliderView.getLocationOnScreen(slider);
        // A copy is shifted and then recycled, so the original event reaches its other receivers
        // unchanged.
        MotionEvent event = MotionEvent.obtain(ev);
        event.offsetLocation(mine[0] - slider[0], mine[1] - slider[1]);
        sliderView.dispatchTouchEvent(event);
        event.recycle();
    }
}
