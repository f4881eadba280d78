/*
 * Plain holder with no behavior: it bundles the time, name, status, count, avatar, content,
 * gesture and mark views of one message row with its fade animations, for package code to fill and
 * read.
 */
package com.brinoto.adapter.row;

import android.view.animation.Animation;
import android.widget.TextView;

import com.brinoto.widget.CustomRoundImageView;
import com.brinoto.widget.GestureFrameLayout;
import com.brinoto.widget.MarkImageView;
import com.brinoto.widget.MessageHoldStateContainer;
import com.brinoto.widget.emojicon.ClickableEmojiconTextView;

class MessageRowHolder {
    TextView timeView;
    TextView nameView;
    TextView statusView;
    TextView countView;
    CustomRoundImageView avatar;
    ClickableEmojiconTextView content;
    GestureFrameLayout gestureLayout;
    MessageHoldStateContainer holdState;
    /**
     * Public, unlike the view fields, so the animations are reachable from outside this package.
     */
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    MarkImageView mark;

}
