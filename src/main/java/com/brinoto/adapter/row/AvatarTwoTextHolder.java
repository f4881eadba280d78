/*
 * Plain holder for a circular avatar and two text views of one row.
 */
package com.brinoto.adapter.row;

import android.widget.TextView;

import com.brinoto.widget.CircleImageView;

class AvatarTwoTextHolder {
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView timeView;
}
