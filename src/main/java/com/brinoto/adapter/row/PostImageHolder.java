/*
 * Plain holder for a post image row with image, mark, icon and progress views, several text views
 * and layout views; the fields from avatar on form a second, differently named group with avatar,
 * body, progress, retry, unread and whisper icon.
 */
package com.brinoto.adapter.row;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.MarkImageView;

class PostImageHolder {
    TextView nameView;
    JiemoImageView imageView;
    View backgroundView;
    View overlayView;
    TextView countView;
    TextView titleView;
    View footerView;
    ImageView iconView;
    MarkImageView markView;
    ProgressBar progressBar;
    MarkImageView avatar;
    TextView body;
    View contentLayout;
    TextView createTime;
    View processLayout;
    ProgressBar progress;
    TextView remainTime;
    View retry;
    ImageView unread;
    JiemoImageView whisperIcon;
}
