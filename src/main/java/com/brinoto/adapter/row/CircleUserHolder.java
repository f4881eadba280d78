/*
 * Plain holder for a circular avatar, three text views and a divider view of one row.
 */
package com.brinoto.adapter.row;

import android.view.View;
import android.widget.TextView;

import com.brinoto.widget.CircleImageView;

class CircleUserHolder {
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView descView;
    public TextView timeView;
    public View divider;
}
