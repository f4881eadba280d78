package com.brinoto.adapter.row;

import android.view.View;
import android.widget.TextView;
import com.brinoto.widget.CircleImageView;

/**
 * Views of one new-friend row, kept as the row's tag.
 */
public class NewFriendViewHolder {

    public CircleImageView avatarImageView;
    public TextView contentTextView;
    public TextView timeTextView;
    public TextView titleTextView;
    public View dividerView;
}
