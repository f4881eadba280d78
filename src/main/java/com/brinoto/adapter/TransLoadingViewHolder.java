/*
 * Holds a container layout, arrays of JiemoTransLoadingImageViews, labels and divider views, plus
 * one standalone divider view.
 */
package com.brinoto.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.widget.JiemoTransLoadingImageView;

class TransLoadingViewHolder {
    public LinearLayout container;
    public JiemoTransLoadingImageView[] images;
    public TextView[] labels;
    public View[] dividers;
    public View divider;
}
