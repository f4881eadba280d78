/*
 * Forwards each pull-to-refresh event from the list widget to
 * CheckRecommendUserListFragment.onPullDownRefresh, passing along the widget that fired it. The
 * listener holds only the fragment reference.
 */
package com.brinoto.fragment;

import com.brinoto.widget.pulltorefresh.PullToRefreshBase;

final class RecommendUserRefreshListener implements PullToRefreshBase.OnRefreshListener {
    private final CheckRecommendUserListFragment fragment;

    private RecommendUserRefreshListener(CheckRecommendUserListFragment fragment) {
        this.fragment = fragment;
    }

    public static PullToRefreshBase.OnRefreshListener create(CheckRecommendUserListFragment fragment) {
        return new RecommendUserRefreshListener(fragment);
    }

    @Override
    public void onRefresh(PullToRefreshBase pullToRefreshBase) {
        fragment.onPullDownRefresh(pullToRefreshBase);
    }
}
