/*
 * Holds name and message text views plus the GreetMsgAdapter passed in, which is final and never
 * changes.
 */
package com.brinoto.adapter;

import android.widget.TextView;

class GreetMsgViewHolder {
    public TextView nameView;
    public TextView messageView;
    final GreetMsgAdapter adapter;


    GreetMsgViewHolder(GreetMsgAdapter adapter) {
        this.adapter = adapter;


    }
}
