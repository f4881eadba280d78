/*
 * Holds an image, a label and a LinearLayout container, plus the EmojiAdapter given at
 * construction, which is fixed from then on.
 */
package com.brinoto.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.widget.JiemoImageView;

class EmojiViewHolder {

	JiemoImageView image;
	TextView label;
	LinearLayout container;
	final EmojiAdapter adapter;
	
	EmojiViewHolder(EmojiAdapter adapter) {
		this.adapter = adapter;
	}
}
