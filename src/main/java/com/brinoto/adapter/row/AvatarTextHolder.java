/*
 * Plain holder for a circular avatar and three text views of one row.
 */
package com.brinoto.adapter.row;

import android.widget.TextView;

import com.brinoto.widget.CircleImageView;

class AvatarTextHolder {
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView contentView;
    public TextView timeView;
}
