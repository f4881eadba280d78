/*
 * Caches the cover image and two text views of one folder row, together with the popup window that
 * owns the row.
 */
package com.brinoto.multipleimage;

import android.widget.TextView;

import com.brinoto.widget.JiemoImageView;

class ImageDirViewHolder {
    public JiemoImageView coverImage;
    public TextView dirName;
    public TextView countText;
    final ListImageDirPopupWindow window;
    ImageDirViewHolder(ListImageDirPopupWindow window){
        this.window = window;
    }
}
