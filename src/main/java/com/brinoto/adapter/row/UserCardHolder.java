/*
 * Plain holder for a user card split into left and right layouts, holding a gender icon, a
 * circular avatar, and text views for age, name, description, city and badge.
 */
package com.brinoto.adapter.row;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinoto.widget.CircleImageView;

class UserCardHolder {
    RelativeLayout leftLayout;
    public ImageView genderIcon;
    public CircleImageView avatarView;
    public TextView ageView;
    public TextView nameView;
    public TextView descView;
    TextView cityView;
    RelativeLayout rightLayout;
    public TextView badgeView;
}
