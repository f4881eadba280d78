/*
 * Plain holder for an icon image with a title and a subtitle text.
 */
package com.brinoto.adapter.row;

import android.widget.ImageView;
import android.widget.TextView;

class IconTextHolder {
    ImageView iconView;
    TextView titleView;
    TextView subtitleView;
}
