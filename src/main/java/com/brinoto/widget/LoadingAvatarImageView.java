package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar that keeps its gray placeholder while the image loads.
 */
public class LoadingAvatarImageView extends CircleImageView {
    public LoadingAvatarImageView(Context context) {
        super(context);
    }

    public LoadingAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingAvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
