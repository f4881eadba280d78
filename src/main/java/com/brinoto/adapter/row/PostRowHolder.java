/*
 * Plain holder for a post row with five text views, a HeartBreakView and a PostContainerLayout;
 * PrivateMsgClickListener hands it on to its click handler.
 */
package com.brinoto.adapter.row;

import android.widget.TextView;

import com.brinoto.widget.HeartBreakView;
import com.brinoto.widget.PostContainerLayout;

class PostRowHolder {
    public TextView titleView;
    public TextView nameView;
    public TextView contentView;
    public TextView timeView;
    public TextView countView;
    public HeartBreakView heartBreakView;
    public PostContainerLayout containerLayout;
}
