/*
 * Inflates the separator row layout, using parent only for its context; there is nothing to bind,
 * so bindView is empty.
 */
package com.brinoto.adapter.row;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;

public class SeperatorRowAdapter {
	public static View createView(ViewGroup parent) {
		LayoutInflater inflate = LayoutInflater.from(parent.getContext());
		return inflate.inflate(R.layout.view_row_seperator, null);
	}

	public static void bindView(View v) {
	}
}
