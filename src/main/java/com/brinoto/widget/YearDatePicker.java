package com.brinoto.widget;

import android.content.Context;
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
	 * Hides the second and third children of the platform picker's inner row, leaving the first;
	 * relies on that nested ViewGroup layout or the casts throw.
	 */
	private void hidePickerColumns(Context context) {
		((ViewGroup)((ViewGroup)this.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
		((ViewGroup)((ViewGroup)this.getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
	}

}
