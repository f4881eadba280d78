/*
 * Listens for a school's refresh broadcast and reloads the superstar list. A broadcast without a
 * true "filter_school" flag refreshes any registered fragment. A flagged broadcast refreshes only
 * the fragment whose schoolId equals "school_id", compared null-safely. After refreshing, it
 * either scrolls the grid back to the top or shows the pull-to-refresh indicator.
 */
package com.brinoto.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brinoto.utils.StringUtils;
import com.brinoto.widget.JiemoRecyclerView;

class RefreshReceiver extends BroadcastReceiver {
    final AllSuperStarListFragment fragment;

    RefreshReceiver(AllSuperStarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!intent.getBooleanExtra("filter_school", false) || StringUtils.equalsNullSafe(intent.getStringExtra("school_id"), this.fragment.schoolId)) {
            // refresh runs even when the view is gone, since only the scrolling and the indicator
            // need a view.
            this.fragment.refresh();
            if (this.fragment.getView() != null) {
                // When this extra is true, the indicator shows as long as the first item is laid
                // out, even if it is not flush with the top.
                boolean needRefresh = intent.getBooleanExtra("com.brinoto.fragment.ARGUMENTS_KEY_EXTRA_NEED_REFRESH", false);
                // findViewByPosition returns null when item 0 is not laid out, which happens when
                // the grid is scrolled away from it.
                View firstVisibleView = ((JiemoRecyclerView) this.fragment.getRecyclerViewRefreshListView().getRefreshableView()).getLayoutManager().findViewByPosition(0);
                // Pull to refresh only when the list is at the top, otherwise scroll back to the top first
                if (firstVisibleView == null) {
                    ((JiemoRecyclerView) this.fragment.getRecyclerViewRefreshListView().getRefreshableView()).scrollToPosition(0);
                } else if (needRefresh) {
                    this.fragment.getRecyclerViewRefreshListView().setRefreshing();
                } else if (firstVisibleView.getTop() == 0) {
                    this.fragment.getRecyclerViewRefreshListView().setRefreshing();
                } else {
                    ((JiemoRecyclerView) this.fragment.getRecyclerViewRefreshListView().getRefreshableView()).scrollToPosition(0);
                }
            }
        }
    }
}
