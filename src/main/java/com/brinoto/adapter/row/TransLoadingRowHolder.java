/*
 * Plain holder for one row's views: status, time, name, info, count, content, header and title
 * text, two JiemoTransLoadingImageView images, retry and footer views and the suggestion layouts;
 * it adds no behavior.
 */
package com.brinoto.adapter.row;

import android.view.View;
import android.widget.TextView;

import com.brinoto.widget.JiemoTransLoadingImageView;

class TransLoadingRowHolder {
    View retryView;
    TextView statusView;
    TextView timeView;
    TextView nameView;
    TextView infoView;
    TextView countView;
    JiemoTransLoadingImageView loadingImage;
    View footerView;
    TextView contentText;
    TextView headerText;
    JiemoTransLoadingImageView moodImage;
    TextView moodTitle;
    View suggestLovesAddressLayout;
    View suggestLovesLayout;
    TextView timeText;
}
