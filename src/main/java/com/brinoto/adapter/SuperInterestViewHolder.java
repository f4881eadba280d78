package com.brinoto.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.brinoto.widget.CircleImageView;

/**
 * Views of one super-interest row, kept as the row's tag.
 */
public class SuperInterestViewHolder {

    public View rowView;
    public CircleImageView thumbImageView;
    public ImageView deleteImageView;
    public TextView descTextView;
    public TextView nameTextView;
    public TextView alterTextView;
}
