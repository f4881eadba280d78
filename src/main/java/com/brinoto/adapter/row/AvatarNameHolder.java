/*
 * Plain holder with two separately named pairs of circular avatar and text view fields.
 */
package com.brinoto.adapter.row;

import android.widget.TextView;

import com.brinoto.widget.CircleImageView;

class AvatarNameHolder {
    CircleImageView avatarView;
    TextView nameView;
    CircleImageView avatar;
    TextView name;
}
