/*
 * A JiemoImageView whose default placeholder uses the trans colour resource instead of the default
 * gray; loading is unchanged.
 */
package com.brinoto.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.brinoto.R;

public class JiemoTransLoadingImageView extends JiemoImageView {


    public JiemoTransLoadingImageView(Context context) {
        super(context);
    }

    public JiemoTransLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JiemoTransLoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void ensureDefaultDrawable() {
        if (originalDrawable == null) {
            originalDrawable = new ColorDrawable(getResources().getColor(R.color.trans));
        }
    }
}
