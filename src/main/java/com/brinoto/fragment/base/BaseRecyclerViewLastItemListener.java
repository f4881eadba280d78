package com.brinoto.fragment.base;

import com.brinoto.widget.pulltorefresh.PullToRefreshBase;

/**
 * Forwards last-item-visible events to the recycler-view fragment's loadMore. Build
 * instances through create, since the constructor is private.
 */
final class BaseRecyclerViewLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    private final BaseRecyclerViewFragment fragment;

    private BaseRecyclerViewLastItemListener(BaseRecyclerViewFragment fragment) {
        this.fragment = fragment;
    }

    public static PullToRefreshBase.OnLastItemVisibleListener create(BaseRecyclerViewFragment fragment) {
        return new BaseRecyclerViewLastItemListener(fragment);
    }

    @Override
    public void onLastItemVisible() {
        fragment.loadMore();
    }
}
