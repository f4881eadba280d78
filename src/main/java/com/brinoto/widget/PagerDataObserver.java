/*
 * Relays adapter data notifications to the pager. Both a data change and an invalidation trigger
 * the same dataSetChanged refresh on MatchFriendViewPager.
 */
package com.brinoto.widget;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver {
    final MatchFriendViewPager pager;

    PagerDataObserver(MatchFriendViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onChanged() {
        this.pager.dataSetChanged();
    }

    @Override
    public void onInvalidated() {
        this.pager.dataSetChanged();
    }
}
