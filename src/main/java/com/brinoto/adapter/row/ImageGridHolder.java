/*
 * Plain holder for a grid row: a container, arrays of cell views, image views and progress bars,
 * and header and footer views.
 */
package com.brinoto.adapter.row;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brinoto.widget.JiemoImageView;

class ImageGridHolder {
    public LinearLayout container;
    public View[] cellViews;
    public JiemoImageView[] imageViews;
    public ProgressBar[] progressBars;
    public View headerView;
    public View footerView;
}
