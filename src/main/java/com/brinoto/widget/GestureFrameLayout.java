/*
 * Frame layout that turns touches into single-tap, double-tap and long-press callbacks on an
 * OnDoubleClickListener. Every touch goes through the touch listener to one GestureDetector. With
 * no listener set, gestures are still detected but nothing is called.
 */
package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.brinoto.listener.OnDoubleClickListener;

public class GestureFrameLayout extends FrameLayout {

	OnDoubleClickListener doubleClickListener;
	private GestureDetector detector;

	public GestureFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public GestureFrameLayout(final Context context,final AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public GestureFrameLayout(Context context) {
		super(context);
		init();
	}

	public void setOnDoubleClickListener(OnDoubleClickListener doubleClickListener) {
		this.doubleClickListener = doubleClickListener;
	}

	public OnDoubleClickListener getOnDoubleClickListener() {
		return doubleClickListener;
	}

	private void init() {
		// Being clickable makes onTouchEvent consume the down event when the detector returns
		// false for it, so the later events of the gesture still reach the touch listener.
		this.setClickable(true);
		detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onSingleTapConfirmed(final MotionEvent e) {
						if (doubleClickListener != null) {
							doubleClickListener.onSingleTap();
						}
						return true;
					}

					@Override
					public boolean onDoubleTapEvent(final MotionEvent e) {
						return false;
					}

					@Override
					public boolean onDoubleTap(final MotionEvent e) {
						if (doubleClickListener != null) {
							doubleClickListener.onDoubleTap();
						}
						return true;
					}

					@Override
					public void onLongPress(final MotionEvent e) {
						if (doubleClickListener != null) {
							// A long press is reported as onViewClick, with this layout as the
							// view.
							doubleClickListener.onViewClick(GestureFrameLayout.this);
						}
					}

				});

		setOnTouchListener(this::onTouch);
	}

	final boolean onTouch(View view, MotionEvent ev) {
		return detector.onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
