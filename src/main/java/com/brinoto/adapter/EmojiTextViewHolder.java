/*
 * Pairs a JiemoImageView with an EmojiconTextView as plain public fields.
 */
package com.brinoto.adapter;

import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.emojicon.EmojiconTextView;

class EmojiTextViewHolder {
    public JiemoImageView image;
    public EmojiconTextView text;
}
