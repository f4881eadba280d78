/*
 * Plain field holder that groups an add-icon view, a circular avatar and two text views.
 */
package com.brinoto.adapter;

import android.widget.TextView;

import com.brinoto.widget.AddIntrestIconView;
import com.brinoto.widget.CircleImageView;

class AddInterestViewHolder {
    public AddIntrestIconView addIcon;
    public CircleImageView avatar;
    public TextView nameView;
    public TextView subView;
}
