/*
 * Plain holder for a post row: a circular avatar, plain text views, an emoji-capable text view for
 * the content and a JiemoImageView for the picture.
 */
package com.brinoto.adapter.row;

import android.widget.TextView;

import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.emojicon.EmojiconTextView;

class EmojiPostHolder {
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView timeView;
    public EmojiconTextView contentView;
    public JiemoImageView imageView;
    public TextView countView;
}
