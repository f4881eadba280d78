/*
 * Holds one label view and a final reference to the ContactShareAdapter passed in.
 */
package com.brinoto.adapter;

import android.widget.TextView;

class ContactShareViewHolder {

	TextView label;
	final ContactShareAdapter adapter;
	
	ContactShareViewHolder(ContactShareAdapter adapter) {
		this.adapter = adapter;
	}
}
