package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Message image shown as a rounded rectangle; mine marks the sender's own side.
 */
public class CustomRoundImageView extends RoundRectImageView {
    private boolean mine;

    public CustomRoundImageView(Context context) {
        super(context);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }
}
