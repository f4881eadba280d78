/*
 * Receives list scroll events: scrolling start and end, each AbsListView update with its visible
 * range, and direction with a lastVisibleTop value.
 */
package com.brinoto.listener;

import android.widget.AbsListView;

public interface InternalScrollListener{
    public void onScrollStart();

    public void onScrollEnd();

    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    public void onScrollDirection(boolean scrollUp, int lastVisibleTop);
}
