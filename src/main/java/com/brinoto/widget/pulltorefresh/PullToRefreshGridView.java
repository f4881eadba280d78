/*
 * Builds a GridView with the XML attributes and the list id, chaining its scroll events into the
 * base so the footer and the last-item listener work. A pull starts only with the grid at its top.
 */
package com.brinoto.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh around a GridView.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    private View emptyView;

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // The attributes reach the grid, so grid settings from XML apply to it.
        GridView gridView = new GridView(context, attrs);
        gridView.setId(android.R.id.list);
        gridView.setOnScrollListener(AbsListViews.chain(this, null));
        return gridView;
    }

    @Override
    protected boolean isReadyForPull() {
        return AbsListViews.isAtTop(refreshableView);
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Setting the grid's listener directly would drop the base's last-item tracking; chain
        // keeps both.
        refreshableView.setOnScrollListener(AbsListViews.chain(this, listener));
    }

    public void setEmptyView(View view) {
        // Keeps the returned view so the next call can remove it.
        emptyView = AbsListViews.swapEmptyView(refreshableViewWrapper, refreshableView, emptyView, view);
    }
}
