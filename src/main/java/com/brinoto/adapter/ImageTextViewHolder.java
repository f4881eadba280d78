/*
 * Holds an icon image, a text label and a package-private circular avatar view.
 */
package com.brinoto.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.widget.CircleImageView;

class ImageTextViewHolder {
    public ImageView icon;
    public TextView label;
    CircleImageView avatar;
}
