/*
 * Holds a LinearLayout container, an array of JiemoImageView slots and a single divider view.
 */
package com.brinoto.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.brinoto.widget.JiemoImageView;

class ImageGridViewHolder {
    public LinearLayout container;
    public JiemoImageView[] images;
    public View divider;
}
