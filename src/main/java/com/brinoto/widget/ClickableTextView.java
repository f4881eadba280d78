/*
 * Once a double-click listener is set, routes the text view's touches through a GestureDetector,
 * which splits them into confirmed single taps, double taps and long presses. Without a listener,
 * the text view handles touches as usual.
 */
package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import com.brinoto.listener.OnDoubleClickListener;

/**
 * Text view that tells single taps, double taps and long presses apart; a long press goes to
 * onViewClick, then to the view's own long click.
 */
public class ClickableTextView extends TextView {
    private OnDoubleClickListener doubleClickListener;
    private GestureDetector detector;

    public ClickableTextView(Context context) {
        super(context);
    }

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        this.doubleClickListener = listener;
        detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector receive the rest of the
                // gesture and report taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout passes with no second tap, so a double
                // tap never also reports a single tap.
                doubleClickListener.onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                doubleClickListener.onDoubleTap();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                doubleClickListener.onViewClick(ClickableTextView.this);
                ClickableTextView.this.performLongClick();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (doubleClickListener != null) {
            // The detector's result replaces TextView's own handling, so plain click listeners and
            // text selection get no touches here.
            return detector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
