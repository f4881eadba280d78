/*
 * Rebuilds one image view per post image in setPost, then lays them out as a grid itself.
 * onMeasure derives a square side from the available width and fits the height to the row count,
 * and onLayout reads those measured sizes back to place each child by its index. Both passes use
 * the spacing set in init, so they stay in step.
 */
package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.PostInfo;
import com.brinoto.utils.ViewUtils;

import java.util.List;

/**
 * Shows a post's images as square cells, three to a row, spacing pixels apart.
 */
public class PostContainerLayout extends FrameLayout {
    protected int spacing;
    protected List<ImageInfo> imageSizes;

    public PostContainerLayout(Context context) {
        super(context);
        init();
    }

    public PostContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PostContainerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PostContainerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Gap between cells: 3dp, converted to pixels once at construction.
        spacing = ViewUtils.dpToPx(getContext(), 3);
    }

    public void setPost(Context context, PostInfo post) {
        removeAllViews();
        // A post without images leaves the layout empty, because the old children were already
        // removed.
        imageSizes = post.getImages();
        if (imageSizes == null) {
            return;
        }
        // A lone image gets the larger 640 size, and two or more use 300.
        ImageSize size = imageSizes.size() == 1 ? ImageSize.Image_640 : ImageSize.Image_300;
        for (ImageInfo image : imageSizes) {
            JiemoImageView imageView = new JiemoImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            imageView.setUrl(image.getUrl(size));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Two gaps fit between three columns: with width 300 and spacing 6, each cell is (300 -
        // 12) / 3 = 96 pixels.
        int length = (maxWidth - 2 * spacing) / 3;
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(length, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(length, MeasureSpec.EXACTLY));
        }
        // Rounds up to whole rows: 4 images give (4 + 2) / 3 = 2 rows and a height of 2 * 96 + 6 =
        // 198.
        int rows = (childCount + 2) / 3;
        setMeasuredDimension(maxWidth, rows * length + (rows - 1) * spacing);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The column is i % 3 and the row is i / 3, so with the numbers above the fifth image
            // (i = 4) lands at left 102, top 102.
            int left = (i % 3) * (spacing + w);
            int top = (i / 3) * (spacing + h);
            child.layout(left, top, left + w, top + h);
        }
    }
}
