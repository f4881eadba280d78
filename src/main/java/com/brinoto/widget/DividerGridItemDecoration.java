/*
 * Draws one drawable as grid lines for a RecyclerView that uses a GridLayoutManager or a
 * StaggeredGridLayoutManager. getItemOffsets reserves room to the right of and below each item,
 * judged by position and span count; it drops the right gap in the last column and the bottom gap
 * in the last row. onDraw then paints into that room, for every attached child, a strip along its
 * bottom edge and a strip along its right edge, each as thick as the drawable's intrinsic size.
 */
package com.brinoto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    public DividerGridItemDecoration(Context context, int resId) {
        // The drawable's intrinsic width sets the thickness of vertical lines and its intrinsic
        // height sets that of horizontal lines.
        divider = context.getResources().getDrawable(resId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }

    /**
     * Returns -1 for any other layout manager; isLastRow and isLastColumn then match no branch and
     * return false, so every item gets both offsets.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount2 = -1;
        // 判断是gridview还是瀑布流
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount2 = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount2 = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();

        }
        return spanCount2;
    }

    public void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip runs from the child's left margin edge to one divider width past its right
            // margin, so it also fills the corner where it meets the vertical line.
            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin +
                    divider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawVerticalDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // Drawn just outside the right margin and spanning the child's full height, vertical
            // margins included.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // In a grid, the last column holds positions where pos+1 is a multiple of the span count:
        // with 3 spans, that is 2, 5 and 8.
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
            {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0)// 如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            } else {
                // Rounds down to a multiple of spanCount, and positions from there on count as
                // last column: with 7 items and 3 spans, that is position 6 and up.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)// 如果是最后一列，则不需要绘制右边
                {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The last row holds the trailing remainder, or a full span when the count divides
            // evenly: 7 items over 3 spans give position 6 on, and 6 items give 3 to 5.
            int remainder = childCount % spanCount;
            childCount = childCount - (remainder == 0 ? spanCount : remainder);
            if (pos >= childCount)// 如果是最后一行，则不需要绘制底部
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // Uses only the remainder, so when the count divides evenly the threshold equals
                // the count and no position qualifies: 6 items over 3 spans give threshold 6.
                childCount = childCount - childCount % spanCount;
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount)
                    return true;
            } else {
                // 如果是最后一行，则不需要绘制底部
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Uses the deprecated position-based overload. The adapter must be set, since its item
        // count drives the row and column tests.
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();

        // The last-row test runs first, so an item in both the last row and the last column keeps
        // a right gap and gets no bottom gap.
        if(isLastRow(parent, itemPosition, spanCount, childCount)) {
            //如果是最后一行，则只需要右边绘制
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount)) {
            //如果是最后一列，则只需要下边绘制
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        }
    }
}
