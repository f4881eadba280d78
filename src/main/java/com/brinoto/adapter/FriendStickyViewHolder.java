/*
 * Holds a public label view and a final FriendStickyAdapter reference set at construction.
 */
package com.brinoto.adapter;

import android.widget.TextView;

class FriendStickyViewHolder {

	public TextView label;
	final FriendStickyAdapter adapter;
	
	FriendStickyViewHolder(FriendStickyAdapter adapter) {
		this.adapter = adapter;
	}
}
