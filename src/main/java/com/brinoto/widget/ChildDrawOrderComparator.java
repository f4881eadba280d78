/*
 * Orders a pager's child views for drawing: non-decor views come before decor views, and views in
 * the same group sort by ascending position.
 */
package com.brinoto.widget;

import android.view.View;

import java.util.Comparator;

class ChildDrawOrderComparator implements Comparator<View> {
    ChildDrawOrderComparator() {
    }

    @Override
    public int compare(View lhs, View rhs) {
        return compareViews(lhs, rhs);
    }

    /**
     * Both views must carry MatchFriendViewPager.LayoutParams, or the casts throw. For example,
     * positions 2 and 5 give -3, so the first view sorts earlier.
     */
    public int compareViews(View lhs, View rhs) {
        MatchFriendViewPager.LayoutParams lp = (MatchFriendViewPager.LayoutParams) lhs.getLayoutParams();
        MatchFriendViewPager.LayoutParams lp2 = (MatchFriendViewPager.LayoutParams) rhs.getLayoutParams();
        if (lp.isDecor != lp2.isDecor) {
            return lp.isDecor ? 1 : -1;
        } else {
            return lp.position - lp2.position;
        }
    }
}
