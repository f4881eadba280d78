/*
 * Holds one public label view and the UniversityMajorStickyAdapter set at construction, which is
 * kept final.
 */
package com.brinoto.adapter;

import android.widget.TextView;

class UniversityMajorViewHolder {

	public TextView label;
	final UniversityMajorStickyAdapter adapter;
	
	UniversityMajorViewHolder(UniversityMajorStickyAdapter adapter) {
		this.adapter = adapter;
	}
}
