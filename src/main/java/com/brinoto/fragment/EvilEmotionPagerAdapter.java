package com.brinoto.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;
import com.brinoto.widget.pulltorefresh.PullToRefreshGridView;

/**
 * Splits emotionCount into grid pages of 8, each page with its own EvilEmotionGridAdapter.
 */
class EvilEmotionPagerAdapter extends PagerAdapter {
    final MsgOptionEvilEmotionFragment fragment;
    private MsgOptionEvilEmotionFragment.OnEvilTouchListener touchListener;

    public EvilEmotionPagerAdapter(MsgOptionEvilEmotionFragment fragment, MsgOptionEvilEmotionFragment.OnEvilTouchListener paramOnEvilEmotionTouchListener) {
        this.fragment=fragment;
        this.touchListener = paramOnEvilEmotionTouchListener;
    }

    @Override
    public int getCount() {
        // Ceiling division: 19 emotions give 2 full pages plus 1 partial, so 3 pages. 16 give 2,
        // and 0 give none.
        int k = fragment.emotionCount / 8;
        return (fragment.emotionCount % 8 > 0 ? 1 : 0) + k;
    }

    @Override
    public boolean isViewFromObject(View paramView, Object paramObject) {
        return paramView == paramObject;
    }

    @Override
    public Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
        // Each page gets a new grid and adapter. The returned view is also the key that
        // destroyItem removes.
        View localView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.msg_evil_grid, null);
        PullToRefreshGridView localPullToRefreshGridView = (PullToRefreshGridView) localView.findViewById(R.id.grid);
        // Pull-to-refresh is disabled, so the widget serves only as a grid.
        localPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        localPullToRefreshGridView.setAdapter(createGridAdapter(paramInt));
        paramViewGroup.addView(localView);
        return localView;
    }

    private EvilEmotionGridAdapter createGridAdapter(int paramInt) {
        EvilEmotionGridAdapter localEvilEmotionGridAdapter = new EvilEmotionGridAdapter(this.fragment, this.touchListener);
        localEvilEmotionGridAdapter.setPage(paramInt);
        return localEvilEmotionGridAdapter;
    }

    @Override
    public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
        paramViewGroup.removeView((View) paramObject);
    }
}
