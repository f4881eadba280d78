package com.brinoto.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

public class YearDatePicker extends DatePicker {

	public YearDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);

		hidePickerColumns(context);
	}

	public YearDatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		hidePickerColumns(context);
	}

	/**
	 * Hides the children of the platform picker's inner row other than the year column, found from the locale's date order;
	 * relies on that nested ViewGroup layout or the casts throw.
	 */
	private void hidePickerColumns(Context context) {
		char[] order = DateFormat.getDateFormatOrder(context);
		ViewGroup row = (ViewGroup)((ViewGroup)this.getChildAt(0)).getChildAt(0);
		for (int i = 0; i < order.length; i++) {
			if (order[i] != 'y') {
				row.getChildAt(i).setVisibility(View.GONE);
			}
		}
	}

}
