/*
 * Plain holder with a HeartBreakView, a JiemoTransLoadingImageView and five text views; the same
 * set as HeartBreakHolder without divider and status.
 */
package com.brinoto.adapter.row;

import android.widget.TextView;

import com.brinoto.widget.HeartBreakView;
import com.brinoto.widget.JiemoTransLoadingImageView;

class LoadingHeartHolder {
    HeartBreakView heartBreakView;
    JiemoTransLoadingImageView loadingImage;
    TextView titleView;
    TextView nameView;
    TextView timeView;
    TextView countView;
    TextView contentView;
}
