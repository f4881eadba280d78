/*
 * Splits the loaded interests into pages of PAGE_SIZE. When the pager asks for a page, it builds a
 * fresh three-column grid with its own HotInterestAdapter for it.
 */
package com.brinoto.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.brinoto.fragment.AddHotInterestFragment;
import com.brinoto.model.InterestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the sign-up interest picker: 12 hot interests per page, each page a grid bound by
 * HotInterestAdapter.
 */
public class HotInterestPagerAdapter extends PagerAdapter {

    private static final int PAGE_SIZE = 12;

    private AddHotInterestFragment fragment;
    private List<InterestInfo> interests = new ArrayList<InterestInfo>();

    public HotInterestPagerAdapter(AddHotInterestFragment fragment) {
        this.fragment = fragment;
    }

    public void addInterests(List<InterestInfo> items) {
        interests.addAll(items);
    }

    public void clearInterests() {
        interests.clear();
    }

    @Override
    public int getCount() {
        // Rounds up: 25 interests give (25 + 11) / 12 = 3 pages, the last with one interest; no
        // interests give 0 pages.
        return (interests.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView grid = new GridView(container.getContext());
        // With three columns, a full page of 12 fills four rows.
        grid.setNumColumns(3);
        HotInterestAdapter adapter = new HotInterestAdapter(fragment);
        // The page's slice is copied because subList is only a view of interests, and a later add
        // or clear on interests would make that view fail.
        adapter.setItems(new ArrayList<InterestInfo>(interests.subList(position * PAGE_SIZE,
                Math.min(interests.size(), (position + 1) * PAGE_SIZE))));
        grid.setAdapter(adapter);
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt after every reload.
     */
    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE, notifyDataSetChanged makes the pager drop and re-instantiate each
        // page.
        return POSITION_NONE;
    }
}
