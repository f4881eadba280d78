package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rounded-rectangle image that reports the drawable it made for the loaded bitmap.
 */
public class MarkImageView extends RoundRectImageView {
    public MarkImageView(Context context) {
        super(context);
    }

    public MarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Null until a bitmap has been shown. */
    public RoundRectDrawable getRoundRectDrawable() {
        return roundRectDrawable;
    }
}
