/*
 * Builds a row of image dots and shows one resource on the selected dot and another on the rest.
 * The resources given to setup are kept for later calls to setCurrentIndex.
 */
package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of page dots: setup builds count dots, setCurrentIndex shows the selected image on one.
 */
public class PagerPointer extends LinearLayout {
    private int normalRes;
    private int selectedRes;

    public PagerPointer(Context context) {
        super(context);
    }

    public PagerPointer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerPointer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setup(int count, int index, int normalRes, int selectedRes) {
        this.normalRes = normalRes;
        this.selectedRes = selectedRes;
        // Old dots are dropped, and with them any margins from setMargin, so setMargin belongs
        // after setup.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            addView(dot, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        setCurrentIndex(index);
    }

    public void setCurrentIndex(int index) {
        // An index outside 0 to count-1 leaves every dot showing the normal image.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == index ? selectedRes : normalRes);
        }
    }

    /** Space in pixels between the dots. */
    public void setMargin(int margin) {
        // Starts at the second dot so margins fall only between dots: 4 dots with margin 10 get
        // three 10-pixel gaps.
        for (int i = 1; i < getChildCount(); i++) {
            ((LayoutParams) getChildAt(i).getLayoutParams()).leftMargin = margin;
        }
        requestLayout();
    }
}
