/*
 * Builds a JiemoRecyclerView and reports to the base through its own RecyclerView scroll listener
 * instead of AbsListViews. Each scroll sets whether the last item is on screen, and reaching the
 * idle state calls onScrollEnded.
 */
package com.brinoto.widget.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.brinoto.widget.JiemoRecyclerView;

/**
 * Pull-to-refresh around a JiemoRecyclerView.
 */
public class RecyclerViewRefreshListView extends PullToRefreshBase<RecyclerView> {

    public RecyclerViewRefreshListView(Context context) {
        super(context);
    }

    public RecyclerViewRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        // The attributes are not passed on; they only reach the base layout.
        JiemoRecyclerView recyclerView = new JiemoRecyclerView(context, null);
        recyclerView.setId(android.R.id.list);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // A missing adapter counts as zero items, so the footer stays hidden.
                int count = view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
                // Being unable to scroll further down means the bottom is reached; with 20 items
                // and the last fully shown this reports true.
                onLastItemVisibleChanged(count > 0 && !view.canScrollVertically(1));
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    onScrollEnded();
            }
        });
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPull() {
        // At its top when the first row's top is at the list's top, whatever that row's height (the
        // scroll estimate counts a 0 px first row as scrolled).
        View first = refreshableView.getChildAt(0);
        // Either test alone is enough.
        return !refreshableView.canScrollVertically(-1) || (first != null
                && refreshableView.getChildAdapterPosition(first) == 0 && first.getTop() >= refreshableView.getPaddingTop());
    }
}
