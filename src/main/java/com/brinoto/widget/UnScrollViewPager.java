/*
 * Acts as a ViewPager whose touch paging can be switched off: while scrollable is false, it never
 * intercepts children's touches and consumes its own without paging.
 */
package com.brinoto.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UnScrollViewPager extends ViewPager {

	private boolean scrollable = true;

	public UnScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	public boolean isScrollable() {
		return scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!scrollable) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollable) {
			// Returning true consumes the event, so parents do not get it while paging is off.
			return true;
		}
		return super.onTouchEvent(ev);
	}

}
