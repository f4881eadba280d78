package com.brinoto.adapter.row;

import android.widget.TextView;
import com.brinoto.widget.EmotionDownloadButton;
import com.brinoto.widget.JiemoImageView;

/**
 * Views of one of my emoji package rows, kept as the row's tag.
 */
public class MyEmojiRowHolder {

    public JiemoImageView image;
    public TextView title;
    public EmotionDownloadButton downloadButton;
}
