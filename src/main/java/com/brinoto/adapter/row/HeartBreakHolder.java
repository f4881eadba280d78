/*
 * Plain holder for a row combining a HeartBreakView, a JiemoTransLoadingImageView, several text
 * views and a divider.
 */
package com.brinoto.adapter.row;

import android.view.View;
import android.widget.TextView;

import com.brinoto.widget.HeartBreakView;
import com.brinoto.widget.JiemoTransLoadingImageView;

class HeartBreakHolder {
    HeartBreakView heartBreakView;
    JiemoTransLoadingImageView loadingImage;
    TextView titleView;
    TextView nameView;
    TextView timeView;
    TextView countView;
    TextView contentView;
    View divider;
    TextView statusView;
}
