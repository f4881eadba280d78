package com.brinoto.fragment;

import android.widget.AbsListView;

class AbstractSearchFragment$2
    implements AbsListView.OnScrollListener
{
    final AbstractSearchFragment fragment;

    AbstractSearchFragment$2(AbstractSearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // 1 is SCROLL_STATE_TOUCH_SCROLL, so the keyboard hides as soon as the user starts
        // dragging the list.
        if (scrollState == 1)
            this.fragment.hideSoftInput();
    }
}
