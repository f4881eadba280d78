/*
 * Plain holder keeping a single title text view.
 */
package com.brinoto.adapter.row;

import android.widget.TextView;

class TitleOnlyHolder {
    public TextView titleView;
}
