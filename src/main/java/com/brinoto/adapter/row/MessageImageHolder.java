/*
 * Plain holder for a message image row: a JiemoImageView, a MarkImageView, a
 * MessageHoldStateContainer, three text views and a divider.
 */
package com.brinoto.adapter.row;

import android.view.View;
import android.widget.TextView;

import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.MarkImageView;
import com.brinoto.widget.MessageHoldStateContainer;

class MessageImageHolder {
    JiemoImageView imageView;
    MarkImageView markView;
    MessageHoldStateContainer holdStateContainer;
    TextView timeView;
    TextView countView;
    TextView titleView;
    View dividerView;
}
