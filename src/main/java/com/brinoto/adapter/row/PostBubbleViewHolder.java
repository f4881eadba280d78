/*
 * Plain holder for a bubble-style post row: a container and gesture layout, two progress bars, a
 * mark image, several text views, an icon, a hold-state container, a divider, a status icon, and
 * in and out Animation fields, which are its only public ones.
 */
package com.brinoto.adapter.row;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinoto.widget.GestureFrameLayout;
import com.brinoto.widget.MarkImageView;
import com.brinoto.widget.MessageHoldStateContainer;

class PostBubbleViewHolder {
    ViewGroup container;
    public Animation inAnimation;
    public Animation outAnimation;
    GestureFrameLayout gestureLayout;
    ProgressBar loadingProgress;
    ProgressBar progressBar;
    MarkImageView markView;
    TextView timeView;
    TextView titleView;
    TextView subtitleView;
    TextView nameView;
    ImageView iconView;
    TextView countView;
    MessageHoldStateContainer holdStateContainer;
    View divider;
    ImageView statusIcon;
}
