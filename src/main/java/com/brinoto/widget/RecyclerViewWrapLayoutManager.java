/*
 * Sizes a RecyclerView to fit all its items by measuring only the first item and multiplying along
 * the orientation, so every row is assumed to be that size. setFixWidth, when positive, overrides
 * the width spec used for the rows. Auto measure is off so that RecyclerView hands measurement to
 * this onMeasure.
 */
package com.brinoto.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Linear layout manager that wraps its list to the first row's size; a fixed width, when set, is
 * used as each row's width.
 */
public class RecyclerViewWrapLayoutManager extends LinearLayoutManager {
    /**
     * Zero or less means no fixed width.
     */
    private int fixWidth;

    public RecyclerViewWrapLayoutManager(Context context) {
        super(context);
    }

    public void setFixWidth(int fixWidth) {
        this.fixWidth = fixWidth;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int count = state.getItemCount();
        if (count == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        // Only position 0 is bound and measured, and it goes back to the recycler once its size is
        // read.
        View child = recycler.getViewForPosition(0);
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Passing UNSPECIFIED as the parent mode keeps the list's own spec from capping the row.
        int childWidthSpec = fixWidth > 0 ? View.MeasureSpec.makeMeasureSpec(fixWidth, View.MeasureSpec.EXACTLY)
                : getChildMeasureSpec(View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.UNSPECIFIED, getPaddingLeft() + getPaddingRight(), p.width, true);
        int childHeightSpec = getChildMeasureSpec(View.MeasureSpec.getSize(heightSpec), View.MeasureSpec.UNSPECIFIED, getPaddingTop() + getPaddingBottom(), p.height, true);
        child.measure(childWidthSpec, childHeightSpec);
        int childWidth = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
        int childHeight = child.getMeasuredHeight() + p.topMargin + p.bottomMargin;
        recycler.recycleView(child);
        int width;
        int height;
        if (getOrientation() == HORIZONTAL) {
            // Example: rows 100 wide, 5 items and 8 pixels of padding on each side give 100 * 5 +
            // 16 = 516.
            width = childWidth * count + getPaddingLeft() + getPaddingRight();
            height = childHeight + getPaddingTop() + getPaddingBottom();
        } else {
            width = childWidth + getPaddingLeft() + getPaddingRight();
            height = childHeight * count + getPaddingTop() + getPaddingBottom();
        }
        // chooseSize still applies the spec's mode, so an exact or capped size from the parent
        // wins over the computed total.
        setMeasuredDimension(chooseSize(widthSpec, width, getMinimumWidth()), chooseSize(heightSpec, height, getMinimumHeight()));
    }
}
