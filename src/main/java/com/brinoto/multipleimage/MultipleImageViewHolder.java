/*
 * Caches the views of one grid cell (image, select button, progress bar and root view) together
 * with the pick fragment that owns the cell.
 */
package com.brinoto.multipleimage;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

class MultipleImageViewHolder {
    public ImageView imageView;
    public ImageButton selectButton;
    public ProgressBar progressBar;
    public View itemView;
    final MultipleImagePickFragment fragment;

    MultipleImageViewHolder(MultipleImagePickFragment fragment){
        this.fragment = fragment;
    }
}
