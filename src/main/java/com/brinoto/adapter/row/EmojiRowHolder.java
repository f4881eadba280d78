/*
 * Plain holder pairing an emoji-capable content text view with an icon, a JiemoImageView and two
 * plain text views.
 */
package com.brinoto.adapter.row;

import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.emojicon.EmojiconTextView;

class EmojiRowHolder {
    public EmojiconTextView contentView;
    public ImageView iconView;
    public JiemoImageView imageView;
    public TextView nameView;
    public TextView timeView;
}
