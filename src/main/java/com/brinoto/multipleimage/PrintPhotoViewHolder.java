/*
 * Caches the views of one print-photo grid cell so getView can reuse them through the view's tag,
 * along with the fragment that created it.
 */
package com.brinoto.multipleimage;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.brinoto.widget.JiemoImageView;

class PrintPhotoViewHolder {
    public View maskView;
    public JiemoImageView photoView;
    public ProgressBar progressBar;
    public ImageButton deleteButton;
    public View checkMark;
    final SelectPrintPhotoFragment fragment;

    PrintPhotoViewHolder(SelectPrintPhotoFragment fragment){
        this.fragment = fragment;
    }
}
