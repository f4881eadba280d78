/*
 * Plain holder for a user row: a circular avatar, name, age, city and description texts, gender
 * and verified icons, a badge container, a bordered tag view, and top, bottom and footer dividers.
 */
package com.brinoto.adapter.row;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.RoundRectBorderTextView;

class UserRowHolder {
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView ageView;
    public ImageView genderIcon;
    public ImageView verifiedIcon;
    public TextView cityView;
    public TextView descView;
    public FrameLayout badgeContainer;
    public RoundRectBorderTextView tagView;
    public View topDivider;
    public View bottomDivider;
    public View footerDivider;
}
