package com.brinoto.fragment.base;

import com.brinoto.widget.pulltorefresh.PullToRefreshBase;

/**
 * Forwards pull-to-refresh to the fragment's refresh. Instances come only from create, since
 * the constructor is private.
 */
final class BaseListRefreshListener implements PullToRefreshBase.OnRefreshListener {
    private final BaseListFragment fragment;

    private BaseListRefreshListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    public static PullToRefreshBase.OnRefreshListener create(BaseListFragment fragment) {
        return new BaseListRefreshListener(fragment);
    }

    @Override
    public void onRefresh(PullToRefreshBase base) {
        fragment.refresh();
    }
}
