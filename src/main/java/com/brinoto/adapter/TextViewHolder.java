/*
 * Holds a single public TextView label and no other state.
 */
package com.brinoto.adapter;

import android.widget.TextView;

class TextViewHolder {
    public TextView label;
}
