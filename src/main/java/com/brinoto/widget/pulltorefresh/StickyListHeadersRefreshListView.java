/*
 * Builds a StickyListHeadersListView with the list id and chains its scroll events into the base.
 * isAtTop needs an AbsListView, which getWrappedList provides.
 */
package com.brinoto.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Pull-to-refresh around a StickyListHeadersListView.
 */
public class StickyListHeadersRefreshListView extends PullToRefreshBase<StickyListHeadersListView> {

    public StickyListHeadersRefreshListView(Context context) {
        super(context);
    }

    public StickyListHeadersRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StickyListHeadersListView createRefreshableView(Context context, AttributeSet attrs) {
        // The attributes are not passed on.
        StickyListHeadersListView listView = new StickyListHeadersListView(context);
        listView.setId(android.R.id.list);
        listView.setOnScrollListener(AbsListViews.chain(this, null));
        return listView;
    }

    @Override
    protected boolean isReadyForPull() {
        return AbsListViews.isAtTop(refreshableView.getWrappedList());
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Wrapped so the base keeps its last-item tracking.
        refreshableView.setOnScrollListener(AbsListViews.chain(this, listener));
    }
}
