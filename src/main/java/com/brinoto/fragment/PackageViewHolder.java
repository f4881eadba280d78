/*
 * A plain holder with no logic: the code that builds a package row keeps its cover, title, arrow,
 * download button and container here for later binding.
 */
package com.brinoto.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinoto.widget.EmotionDownloadButton;
import com.brinoto.widget.JiemoImageView;

/**
 * Views of one row of SortEmotionPackageFragment's package list.
 */
class PackageViewHolder {
    JiemoImageView cover;
    TextView title;
    ImageView arrow;
    EmotionDownloadButton downloadButton;
    RelativeLayout container;
}
