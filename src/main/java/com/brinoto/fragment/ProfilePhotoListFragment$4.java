package com.brinoto.fragment;

import android.view.View;
import android.widget.AbsListView;

class ProfilePhotoListFragment$4
    implements android.widget.AbsListView.OnScrollListener
{
    
    ProfilePhotoListFragment$4(ProfilePhotoListFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        switch (scrollState)
        {
            case android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // fall through
            case android.widget.AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            {
                if (scrolledToGuidePosition)
                {
                    ProfilePhotoListFragment.showGuide(fragment, false);
                }
                break;
            }
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        View topChild = view.getChildAt(0);
        int top = ((null == topChild) ? 0 : topChild.getTop());
        scrolledToGuidePosition = false;
        if (0 == firstVisibleItem)
        {
            fragment.scrollTop = top;
            AbsListView absListView = (AbsListView) fragment.getRefreshListView().getRefreshableView();
            if (absListView != null && fragment.headerView != null)
            {
                int paddingTop = top + fragment.headerView.getHeight() + fragment.itemWidth;
                if (paddingTop > fragment.itemWidth && paddingTop < absListView.getHeight())
                {
                    scrolledToGuidePosition = true;
                }
            }
        }
    }
    
    final ProfilePhotoListFragment fragment;
    private boolean scrolledToGuidePosition;
}
