package com.brinoto.fragment.base;

import com.brinoto.widget.pulltorefresh.PullToRefreshBase;

/**
 * Forwards pull-to-refresh to the recycler-view fragment's refresh. Instances come only from
 * create, since the constructor is private.
 */
final class BaseRecyclerViewRefreshListener implements PullToRefreshBase.OnRefreshListener {
    private final BaseRecyclerViewFragment fragment;

    private BaseRecyclerViewRefreshListener(BaseRecyclerViewFragment fragment) {
        this.fragment = fragment;
    }

    public static PullToRefreshBase.OnRefreshListener create(BaseRecyclerViewFragment fragment) {
        return new BaseRecyclerViewRefreshListener(fragment);
    }

    @Override
    public void onRefresh(PullToRefreshBase base) {
        fragment.refresh();
    }
}
