/*
 * Scroller that ignores any duration passed to startScroll and runs every scroll for
 * scrollDuration. That value is 1000 ms unless setmDuration changed it, and the getter and setter
 * let callers tune this fixed time.
 */
package com.brinoto.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {

	private int scrollDuration = 1000;// 滑动速度

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}

	public int getmDuration() {
		return scrollDuration;
	}

	public void setmDuration(int mDuration) {
		this.scrollDuration = mDuration;
	}

}
