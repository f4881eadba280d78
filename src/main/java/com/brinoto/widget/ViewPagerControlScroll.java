/*
 * ViewPager that decides whether a nested ViewPager may take horizontal drags from a flag rather
 * than from the inner pager's own scroll state.
 */
package com.brinoto.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerControlScroll extends ViewPager {
	
	private boolean scanScroll = false;// 子View为ViewPager时，是否可滑动由此标志决定
	
	public void setScanScroll(boolean scanScroll) {
		this.scanScroll = scanScroll;
	}
	
	public ViewPagerControlScroll(Context context) {
		super(context);
	}
	
	public ViewPagerControlScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// With scanScroll false, the default, a nested pager is reported as unable to scroll, so
		// this pager takes the drag; true leaves it to the inner pager.
		if(v != this && v instanceof ViewPager){
			return scanScroll;
		}else{
			return super.canScroll(v, checkV, dx, x, y);
		}
	}
	
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

}
