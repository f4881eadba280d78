/*
 * Plain holder for a message thread row, keeping an avatar, a clickable emoji text view, time,
 * title, subtitle and footer texts, a mark and a thumb image, a hold-state container, a gesture
 * layout, a content container, a progress bar, and an in and an out Animation.
 */
package com.brinoto.adapter.row;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinoto.widget.CustomRoundImageView;
import com.brinoto.widget.GestureFrameLayout;
import com.brinoto.widget.MarkImageView;
import com.brinoto.widget.MessageHoldStateContainer;
import com.brinoto.widget.emojicon.ClickableEmojiconTextView;

class MessageThreadViewHolder {
    CustomRoundImageView avatarView;
    ClickableEmojiconTextView emojiContentView;
    TextView timeView;
    MarkImageView markView;
    ImageView thumbView;
    MessageHoldStateContainer holdStateContainer;
    GestureFrameLayout gestureLayout;
    ViewGroup contentContainer;
    TextView titleView;
    ProgressBar progressBar;
    TextView subtitleView;
    TextView footerView;
    Animation inAnimation;
    Animation outAnimation;
}
