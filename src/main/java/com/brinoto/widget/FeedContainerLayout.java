/*
 * Lays out a feed post's images: a single image as one large tile sized by its aspect, and several
 * as a three-column grid of equal squares. onMeasure reads imageSizes and spacing from
 * PostContainerLayout and sizes the children and the view. onLayout then places the children from
 * those measured sizes.
 */
package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brinoto.JiemoApplication;
import com.brinoto.utils.CollectionUtils;

public class FeedContainerLayout extends PostContainerLayout {

    /**
     * Read once when the class loads, so the single-image size follows the screen width, not the
     * width this view is given.
     */
    private static final int screenWidth = JiemoApplication.getScreenWidth();

    public FeedContainerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FeedContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedContainerLayout(Context context) {
        super(context);
    }

    public FeedContainerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if(childCount==1){
            View child = getChildAt(0);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }else if(childCount> 1){
            for (int index = 0; index < childCount; index++) {
                View child = getChildAt(index);
                if (child != null) {
                    int w = child.getMeasuredWidth();
                    int h = child.getMeasuredHeight();
                    // Rows and columns count from 1: with spacing 10 and 326-pixel tiles, index 4
                    // sits at row 2, column 2, with left and top both at 336.
                    int row = index / 3 + 1;
                    int column = index % 3 + 1;
                    child.layout((column - 1) * (spacing + w), (row - 1) * (spacing + h),
                            w + (column - 1)
                                    * (spacing + w),
                            h + (row - 1)
                                    * (spacing + h));
                }
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        if(CollectionUtils.isEmpty(imageSizes)){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }else if(imageSizes.size() == 1){
            int actualWidth = imageSizes.get(0).getWidth();
            int actualHeight = imageSizes.get(0).getHeight();

            // The tile is two thirds of the screen wide. Landscape images get 3/4 of that as
            // height, portrait images 4/3, and square images the same: on a 1080 screen that is
            // 720 by 540, 720 by 960 or 720 by 720.
            int targetWidth = screenWidth * 2 / 3;
            int targetHeight = targetWidth;
            if(actualWidth > actualHeight){
                targetHeight = 3 * targetHeight / 4;
            }else if(actualWidth < actualHeight){
                targetHeight = 4 * targetHeight / 3;
            }
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));

            // Reports the full offered width while the tile, placed at 0,0 by onLayout, sits at
            // the left.
            setMeasuredDimension(maxWidth, targetHeight);
        }else {
            // Three tiles and two gaps fill the width: 1000 pixels with spacing 10 give 326-pixel
            // squares.
            int length = (maxWidth - 2 * spacing) / 3;
            int childCount = getChildCount();
            for (int index = 0; index < childCount; index++) {
                getChildAt(index).measure(MeasureSpec.makeMeasureSpec(length, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(length, MeasureSpec.EXACTLY));
            }

            // Rows round up, so 5 children make 2 rows and a height of 2 times 326 plus one
            // spacing, which is 662.
            int row = childCount / 3 + (childCount % 3 == 0 ? 0 : 1);
            int height = row * length + (row - 1) * spacing;
            setMeasuredDimension(maxWidth, height);
        }
    }
}
