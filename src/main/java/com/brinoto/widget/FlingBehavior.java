/*
 * Changes how an AppBarLayout reacts to flings from a nested scrolling child by making the fling
 * velocity's sign match the direction of the latest pre-scroll. onNestedPreScroll records that
 * direction in scrollDown and onNestedFling reads it, so the correction depends on a pre-scroll
 * having come before the fling.
 */
package com.brinoto.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class FlingBehavior extends AppBarLayout.Behavior {

    private boolean scrollDown;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // A sign that disagrees with the last scroll direction is flipped, e.g. velocityY 1200
        // after a pre-scroll with dy below 1 becomes -1200.
        if ((velocityY > 0 && !scrollDown) || (velocityY < 0 && scrollDown)) {
            velocityY = velocityY * -1f;
        }

        // For a negative velocity from a RecyclerView, consumed is replaced: it is true only when
        // the first attached child's adapter position is above 3, so position 4 gives true and
        // position 2 gives false.
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            consumed = childAdapterPosition > 3;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Positive dy, a scroll toward the end of the content, sets scrollDown; zero or negative
        // dy clears it.
        scrollDown = dy > 0;
    }
}
