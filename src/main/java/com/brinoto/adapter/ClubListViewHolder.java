/*
 * Holds a public label view and a final reference to its ClubListAdapter.
 */
package com.brinoto.adapter;

import android.widget.TextView;

class ClubListViewHolder {

	public TextView label;
	final ClubListAdapter adapter;
	
	ClubListViewHolder(ClubListAdapter adapter) {
		this.adapter = adapter;
	}
}
