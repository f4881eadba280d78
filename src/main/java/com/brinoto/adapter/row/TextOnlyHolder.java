/*
 * Plain holder keeping one text view for a row.
 */
package com.brinoto.adapter.row;

import android.widget.TextView;

class TextOnlyHolder {
    public TextView textView;
}
