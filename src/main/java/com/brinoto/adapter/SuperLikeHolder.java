package com.brinoto.adapter;

import android.widget.TextView;
import com.brinoto.widget.CircleImageView;

/**
 * Views of one super-like row, kept as the row's tag.
 */
public class SuperLikeHolder {

    public CircleImageView avatarView;
    public TextView nameView;
    public TextView descView;
}
