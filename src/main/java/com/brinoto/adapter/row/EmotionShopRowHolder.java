package com.brinoto.adapter.row;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.brinoto.widget.EmotionDownloadButton;
import com.brinoto.widget.JiemoImageView;

/**
 * Views of one emotion-shop package row, kept as the row's tag.
 */
public class EmotionShopRowHolder {

    public JiemoImageView image;
    public TextView title;
    public TextView desc;
    public EmotionDownloadButton downloadButton;
    public ProgressBar progressBar;
    public View newBadge;
    public LinearLayout container;
}
