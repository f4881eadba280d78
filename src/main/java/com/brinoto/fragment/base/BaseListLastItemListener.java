package com.brinoto.fragment.base;

import com.brinoto.widget.pulltorefresh.PullToRefreshBase;

/**
 * Forwards last-item-visible events to the fragment's loadMore. Build instances through
 * create, since the constructor is private.
 */
final class BaseListLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    private final BaseListFragment fragment;

    private BaseListLastItemListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    public static PullToRefreshBase.OnLastItemVisibleListener create(BaseListFragment fragment) {
        return new BaseListLastItemListener(fragment);
    }

    @Override
    public void onLastItemVisible() {
        fragment.loadMore();
    }
}
