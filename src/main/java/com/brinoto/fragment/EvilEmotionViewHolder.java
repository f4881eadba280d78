/*
 * Holds a grid cell's two views, kept in the cell's tag so rebinding skips findViewById.
 */
package com.brinoto.fragment;

import android.widget.ImageView;

import com.brinoto.widget.CircleImageView;

class EvilEmotionViewHolder {
    CircleImageView backgroundView;
    ImageView emotionImage;
}
