/*
 * Plain holder for a circular avatar, name and description text views, and a divider.
 */
package com.brinoto.adapter.row;

import android.view.View;
import android.widget.TextView;

import com.brinoto.widget.CircleImageView;

class UserAvatarHolder {
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView descView;
    public View divider;
}
