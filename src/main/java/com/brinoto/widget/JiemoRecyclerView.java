/*
 * A RecyclerView that, while disabled, reports every touch event as handled without passing it on,
 * so the list cannot scroll and its children get no touches.
 */
package com.brinoto.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class JiemoRecyclerView extends RecyclerView {

	public JiemoRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JiemoRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return !isEnabled() || super.onTouchEvent(e);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Returning true without calling super keeps the event from the list and all its children
		// while disabled.
		return !isEnabled() || super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// While disabled this also claims the gesture from children whenever interception is
		// consulted.
		return !isEnabled() || super.onInterceptTouchEvent(e);
	}
}
