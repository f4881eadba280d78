/*
 * Grid view that measures itself tall enough for all of its rows, for use inside another scrolling
 * container.
 */
package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewForScroll extends GridView
{
	public GridViewForScroll(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	public GridViewForScroll(Context context, AttributeSet attrs)
	{
	    super(context, attrs);
	}	  			
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The incoming height spec is ignored and replaced by AT_MOST a very large size; the shift
		// keeps that size inside the spec's size bits, and GridView then sizes to every row rather
		// than to the parent.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST));
	}
}
