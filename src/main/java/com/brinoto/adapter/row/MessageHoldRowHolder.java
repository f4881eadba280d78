/*
 * Plain holder with no behavior: it bundles references to the status, time, name, info and count
 * text, the image, mark, progress, retry and footer views of one message-hold row, plus its fade
 * animations, for code in this package to set and read.
 */
package com.brinoto.adapter.row;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinoto.widget.GestureFrameLayout;
import com.brinoto.widget.MarkImageView;
import com.brinoto.widget.MessageHoldStateContainer;

class MessageHoldRowHolder {
    TextView statusView;
    TextView timeView;
    TextView nameView;
    TextView infoView;
    TextView countView;
    MessageHoldStateContainer holdState;
    /**
     * Only the two animations are public; the view fields are package-private.
     */
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    GestureFrameLayout gestureLayout;
    ImageView picture;
    MarkImageView mark;
    ProgressBar progressBar;
    View retryView;
    View footerView;

}
