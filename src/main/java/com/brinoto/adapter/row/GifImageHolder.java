/*
 * Plain holder for an image-style row with GIF, static image and mark views plus text, cover,
 * divider, retry and unread views; several fields come in two differently named sets.
 */
package com.brinoto.adapter.row;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.widget.GifMovieImageView;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.MarkImageView;

class GifImageHolder {
    TextView textView;
    public MarkImageView markView;
    GifMovieImageView gifView;
    JiemoImageView imageView;
    ImageView iconView;
    TextView timeView;
    View coverView;
    View dividerView;
    MarkImageView avatar;
    View contentLayout;
    TextView createTime;
    GifMovieImageView gifImage;
    JiemoImageView image;
    TextView remainTime;
    View retry;
    ImageView unread;
}
