/*
 * Plain holder for a wall row's image, label, name, description and time views.
 */
package com.brinoto.adapter.row;

import android.widget.TextView;

import com.brinoto.widget.JiemoImageView;

class WuyaWallViewHolder {
    public JiemoImageView image;
    public TextView label;
    public TextView nameView;
    public TextView descView;
    public TextView timeView;
}
