/*
 * Flows visible children left to right and wraps to a new row when the next child would pass the
 * width. Items and rows are 4 px apart, with 4 px above the first row. onMeasure forces a fixed
 * padding on each child, measures it at its natural size and adds up the row heights. onLayout
 * repeats the same wrapping to place the children, so both passes must keep the same arithmetic to
 * agree.
 */
package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoAdjustLineLayout extends ViewGroup {

	public AutoAdjustLineLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AutoAdjustLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = getChildCount();
		// cR is the running right edge of the current row, including a trailing 4 px gap; cT is
		// the row number, starting at 1.
		int cW = r - l;
		int cR = 0;
		int cT = 1;
		int cB = 0;
		int rowTop = 4;
		int rowHeight = 0;

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child != null && child.getVisibility() == View.VISIBLE) {
				int width = child.getMeasuredWidth();
				int height = child.getMeasuredHeight();

				cR = cR + width + 4;

				// A wrapped row starts at the child's own width with no leading gap. The next
				// row's top is the previous row's top plus its tallest child plus 4.
				if (cR > cW) {
					cR = width + 0;
					cT = cT + 1;
					rowTop = rowTop + rowHeight + 4;
					rowHeight = 0;
				}

				// A child is top-aligned in its row; a row starts 4 px below the tallest child of
				// the row above.
				rowHeight = Math.max(rowHeight, height);
				cB = rowTop + height;

				// Row 1 counts a trailing gap, so the gap is subtracted; later rows do not. For
				// example, widths 50 and 60 give x ranges 0–50 and 54–114 in row 1. On a wrapped
				// row, the first child of width 50 sits at 0–50 and the next at 54–114.
				if (cT == 1) {
					child.layout(cR - width - 4, cB - height, cR - 4, cB);
				} else {
					child.layout(cR - width, cB - height, cR, cB);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Stays 0 when there are no visible children.
		int height = 0;
		// Uses the spec size whatever its mode, so with wrap_content the layout takes the full
		// width it is offered.
		int width = MeasureSpec.getSize(widthMeasureSpec) + 0;
		int line = 1;
        int lineWidth = 0;
        int lineHeight = 0;
        int rowsHeight = 0;

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child != null && child.getVisibility() == View.VISIBLE) {
				// Overwrites any padding a child set for itself, on every measure pass.
				child.setPadding(10, 5, 10, 5);
				// A spec of 0 means UNSPECIFIED, so each child takes its natural size whatever the
				// row width.
				child.measure(0, 0);

				int clildWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();
                lineWidth = lineWidth + (clildWidth + 4);
                // Uses the same wrap rule as onLayout. For example, with a width of 100 and
                // children 50 and 60, 54 fits, 118 does not, and the second row starts at 60.
                if(lineWidth > width) {
                    line += 1;
                    lineWidth = clildWidth;
                    rowsHeight = rowsHeight + lineHeight + 4;
                    lineHeight = 0;
                }
                lineHeight = Math.max(lineHeight, childHeight);
                // The total height is the sum of each row's tallest child height plus 4.
                height = rowsHeight + lineHeight + 4;
			}
		}
		setMeasuredDimension(width, height);
	}

}
