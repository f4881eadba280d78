/*
 * Turns the pull-to-refresh last-item-visible event into a next-page request on
 * CheckRecommendUserListFragment, each time the end of the list comes into view.
 */
package com.brinoto.fragment;

import com.brinoto.widget.pulltorefresh.PullToRefreshBase;

final class CheckRecommendLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
    private final CheckRecommendUserListFragment fragment;

    private CheckRecommendLastItemListener(CheckRecommendUserListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so this factory is the only way to build one.
     */
    public static PullToRefreshBase.OnLastItemVisibleListener create(CheckRecommendUserListFragment fragment) {
        return new CheckRecommendLastItemListener(fragment);
    }

    @Override
    public void onLastItemVisible() {
        this.fragment.requestNextPage();
    }
}
