/*
 * Lets vertical drags slide a header view by changing its bottom margin, clamped between
 * snapThreshold (-50dp) and maxOffset (-200dp). onInterceptTouchEvent records the down point and
 * claims moves that are more vertical than horizontal when the header can still move that way.
 * onTouchEvent then adds each move's delta to the margin. The header's layout params must be
 * MarginLayoutParams, and its starting margin must already lie in range, or moves are ignored. The
 * OverScroller is only aborted on a down.
 */
package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.brinoto.R;
import com.brinoto.utils.ViewUtils;

public class StickyHeaderLayout extends LinearLayout {

	private float lastY;
	private boolean dragging;
	private OverScroller scroller;
	private int snapThreshold;
	private View headerView;
	private View bodyView;
	private float lastX;
	private int maxOffset;
	private MarginLayoutParams headerParams;

	public StickyHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		scroller = new OverScroller(context);
		// Both bounds are negative pixel margins: snapThreshold is the upper bound and maxOffset
		// the lower bound.
		snapThreshold = ViewUtils.dpToPx(context, -50.0F);
		maxOffset = ViewUtils.dpToPx(context, -200.0F);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		headerView = findViewById(R.id.layout_sticky_header);
		bodyView = findViewById(R.id.layout_sticky_body);
		headerParams = (MarginLayoutParams) headerView.getLayoutParams();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;
		final int action = ev.getAction();
		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastY = y;
			// Returning true on a down makes this view receive the moves that follow.
			return result;
		case MotionEvent.ACTION_MOVE:
			float delta = y - lastY;
			if (!dragging) {
				dragging = true;
			}
			if (dragging) {
				// The margin only moves within the two bounds and is clamped to them. The float delta is
				// truncated by the int cast, so margin -100 plus delta 12.7 gives -87.
				if (headerParams.bottomMargin <= snapThreshold && headerParams.bottomMargin >= maxOffset) {
					headerParams.bottomMargin = Math.max(maxOffset,
							Math.min(snapThreshold, (int) (headerParams.bottomMargin + delta)));
					headerView.setLayoutParams(headerParams);
					// lastY advances only when a margin is applied, so each delta is measured from
					// the last applied position.
					lastY = y;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		default:
			break;
		}
		// Moves and ups still reach LinearLayout.onTouchEvent, and its result is returned.
		result = super.onTouchEvent(ev);
		return result;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		final int action = ev.getAction();
		final float y = ev.getY();
		final float x = ev.getX();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			float yDiff = y - lastY;
			float xDiff = x - this.lastX;
			// Intercept vertical drags only while the header can still move in that direction
			if (Math.abs(yDiff) < Math.abs(xDiff) || (yDiff < 0 && headerParams.bottomMargin <= maxOffset)
					|| (yDiff > 0 && headerParams.bottomMargin >= snapThreshold))
				result = false;
			else
				result = true;
			break;
		case MotionEvent.ACTION_DOWN:
			// lastY is shared with onTouchEvent; a down falls through to the default case so the
			// superclass still decides.
			lastY = y;
			this.lastX = x;
		default:
			result = super.onInterceptTouchEvent(ev);
			break;
		}
		return result;
	}

}
