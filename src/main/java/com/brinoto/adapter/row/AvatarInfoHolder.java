/*
 * Plain holder grouping a circular avatar, an image badge and five text views of one row.
 */
package com.brinoto.adapter.row;

import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.widget.CircleImageView;

class AvatarInfoHolder {
    CircleImageView avatarView;
    TextView nameView;
    ImageView badgeView;
    TextView ageView;
    TextView timeView;
    TextView cityView;
}
