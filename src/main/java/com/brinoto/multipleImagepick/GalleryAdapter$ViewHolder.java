package com.brinoto.multipleImagepick;

import android.widget.ImageView;

import com.brinoto.widget.JiemoImageView;

/**
 * Views of one grid row, looked up once when the row is inflated and kept in its tag.
 */
public class GalleryAdapter$ViewHolder {
    final GalleryAdapter adapter;
    JiemoImageView image;
    ImageView  check;

    public GalleryAdapter$ViewHolder(GalleryAdapter adapter) {
        this.adapter = adapter;
    }
}
