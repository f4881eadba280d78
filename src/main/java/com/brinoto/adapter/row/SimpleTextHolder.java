/*
 * Plain holder with two separately named text view fields.
 */
package com.brinoto.adapter.row;

import android.widget.TextView;

class SimpleTextHolder {
    public TextView textView;
    TextView text;
}
