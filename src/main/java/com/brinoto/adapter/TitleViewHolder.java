/*
 * Holds a divider view plus title and subtitle text views.
 */
package com.brinoto.adapter;

import android.view.View;
import android.widget.TextView;

class TitleViewHolder {
    public View divider;
    public TextView subtitleView;
    public TextView titleView;
}
