/*
 * A RecyclerView that ignores scrollBy calls, never intercepts touches from its children and,
 * while disabled, swallows move events.
 */
package com.brinoto.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class JiemoUnScrollRecyclerView extends RecyclerView{
    public JiemoUnScrollRecyclerView(Context context) {
        super(context);
    }

    public JiemoUnScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public JiemoUnScrollRecyclerView(Context context, @Nullable AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While disabled, move events return true without reaching super; every other event is
        // handled as usual.
        return !isEnabled() && e.getAction() == MotionEvent.ACTION_MOVE || super.onTouchEvent(e);
    }

    @Override
    public void scrollBy(int x, int y) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Always false, so touch gestures are never taken from children by interception.
        return false;
    }
}
