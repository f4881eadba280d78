/*
 * Builds a ListView with the list id and chains its scroll events into the base. A pull starts
 * only with the list at its top. When the base has setNeedFixOnLayout(true), fixOnLayout keeps the
 * last row in view on each size change.
 */
package com.brinoto.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private View emptyView;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The attributes are not passed on; they only reach the base layout.
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        listView.setOnScrollListener(AbsListViews.chain(this, null));
        return listView;
    }

    @Override
    protected boolean isReadyForPull() {
        return AbsListViews.isAtTop(refreshableView);
    }

    @Override
    protected void fixOnLayout() {
        // With rows present, selecting the last one brings it into view; an empty list is left
        // alone, since index -1 would be passed otherwise.
        if (refreshableView.getCount() > 0)
            refreshableView.setSelection(refreshableView.getCount() - 1);
    }

    public void setSelection(int position) {
        refreshableView.setSelection(position);
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnScrollListener(final AbsListView.OnScrollListener listener) {
        // Wrapped so the base's last-item tracking keeps working beside the caller's listener.
        refreshableView.setOnScrollListener(AbsListViews.chain(this, listener));
    }

    /**
     * Shows view in place of the list while the adapter is empty; null removes the current one.
     */
    public void setEmptyView(View view) {
        emptyView = AbsListViews.swapEmptyView(refreshableViewWrapper, refreshableView, emptyView, view);
    }
}
