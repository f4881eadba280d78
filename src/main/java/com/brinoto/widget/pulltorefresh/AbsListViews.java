/*
 * Static helpers for the AbsListView-based pull-to-refresh views: a top-of-list test behind
 * isReadyForPull, a scroll listener wrapper that feeds PullToRefreshBase its last-item state, and
 * placing the empty view in the wrapper frame.
 */
package com.brinoto.widget.pulltorefresh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * Helpers shared by the list and grid pull-to-refresh views.
 */
final class AbsListViews {

    private AbsListViews() {
    }

    static boolean isAtTop(AbsListView view) {
        // An empty list counts as at its top, so a pull can start on it.
        if (view.getCount() == 0 || view.getChildCount() == 0)
            return true;
        // The first row must be fully shown, its top at or below the top padding.
        return view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    /**
     * Keeps the last-item tracking of owner while forwarding scroll events to listener: a scroll
     * coming to rest tells owner.
     */
    static AbsListView.OnScrollListener chain(final PullToRefreshBase<?> owner, final AbsListView.OnScrollListener listener) {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The owner hears first, then the caller's listener.
                if (scrollState == SCROLL_STATE_IDLE)
                    owner.onScrollEnded();
                if (listener != null)
                    listener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last item shows when the visible range reaches the end; example: first 7
                // with 3 visible of 10 gives 10 >= 10.
                owner.onLastItemVisibleChanged(totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount);
                if (listener != null)
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        };
    }

    static View swapEmptyView(FrameLayout wrapper, AbsListView list, View oldView, View newView) {
        if (oldView != null && oldView != newView)
            wrapper.removeView(oldView);
        // A view has one parent, so newView is detached from any other before joining the wrapper.
        if (newView != null && newView.getParent() != wrapper) {
            if (newView.getParent() instanceof ViewGroup)
                ((ViewGroup) newView.getParent()).removeView(newView);
            wrapper.addView(newView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        list.setEmptyView(newView);
        return newView;
    }
}
