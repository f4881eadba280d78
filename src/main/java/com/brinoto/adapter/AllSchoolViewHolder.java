/*
 * Holds one label view and a final reference to the AllSchoolAdapter it was given.
 */
package com.brinoto.adapter;

import android.widget.TextView;

class AllSchoolViewHolder {

	TextView label;
	final AllSchoolAdapter adapter;
	
	AllSchoolViewHolder(AllSchoolAdapter adapter) {
		this.adapter = adapter;
	}
}
