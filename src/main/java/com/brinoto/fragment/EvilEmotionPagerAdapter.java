/*
 * Pages the evil-emotion grid. The page count is the number of eight-emotion pages rounded up, and
 * each page inflates a grid with pull-to-refresh disabled and its own EvilEmotionGridAdapter set
 * to that page index. The inflated view is itself the page key, so isViewFromObject compares by
 * identity and destroyItem removes that same view.
 */
package com.brinoto.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;
import com.brinoto.widget.pulltorefresh.PullToRefreshGridView;

class EvilEmotionPagerAdapter extends PagerAdapter {
    final MsgOptionEvilEmotionFragment fragment;
    private MsgOptionEvilEmotionFragment.OnEvilTouchListener touchListener;

    public EvilEmotionPagerAdapter(MsgOptionEvilEmotionFragment fragment, MsgOptionEvilEmotionFragment.OnEvilTouchListener touchListener) {
        this.fragment=fragment;
        this.touchListener = touchListener;
    }

    @Override
    public int getCount() {
        // This is integer division plus one partial page: 20 emotions give 2 full pages and a
        // remainder of 4, so 3 pages; 0 emotions give 0 pages.
        int fullPages = fragment.emotionCount / 8;
        return (fragment.emotionCount % 8 > 0 ? 1 : 0) + fullPages;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.msg_evil_grid, null);
        PullToRefreshGridView gridView = (PullToRefreshGridView) view.findViewById(R.id.grid);
        gridView.setMode(PullToRefreshBase.Mode.DISABLED);
        gridView.setAdapter(createGridAdapter(position));
        container.addView(view);
        return view;
    }

    private EvilEmotionGridAdapter createGridAdapter(int position) {
        // Every page's adapter shares the same fragment and touch listener.
        EvilEmotionGridAdapter adapter = new EvilEmotionGridAdapter(this.fragment, this.touchListener);
        adapter.setPage(position);
        return adapter;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
