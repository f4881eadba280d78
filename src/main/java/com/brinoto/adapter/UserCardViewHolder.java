/*
 * Groups an avatar, name, sub, time and count text views, a divider, a header RelativeLayout and a
 * LinearLayout container as plain fields.
 */
package com.brinoto.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinoto.widget.CircleImageView;

class UserCardViewHolder {
    public CircleImageView avatar;
    public TextView nameView;
    public TextView subView;
    public TextView timeView;
    public View divider;
    TextView countView;

    RelativeLayout headerLayout;

    LinearLayout container;
}
