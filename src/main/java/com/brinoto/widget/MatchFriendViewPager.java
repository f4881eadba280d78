/*
 * Keeps currentItem in step with the pager's current page, refreshing it on page selection, on
 * adapter swaps, on item changes and in dataSetChanged. It also registers a data-set observer on
 * each adapter it is given. Page transformers are set through setSwipeTransformer.
 */
package com.brinoto.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Card pager whose page transformer is swapped per swipe direction.
 */
public class MatchFriendViewPager extends ViewPager {
    /**
     * The same adapter the superclass holds, kept so its observer can be unregistered later.
     */
    PagerAdapter adapter;
    /**
     * A package-visible copy of getCurrentItem.
     */
    int currentItem;
    private PagerDataObserver dataObserver;

    public MatchFriendViewPager(Context context) {
        super(context);
        init();
    }

    public MatchFriendViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MatchFriendViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init();
    }

    private void init() {
        ViewCompat.setAccessibilityDelegate(this, new PagerAccessibilityDelegate(this));
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The old adapter's observer is removed first so it stops reporting into this pager.
        if (this.adapter != null && dataObserver != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        dataObserver = null;
        // The superclass is set before currentItem is read, so the value belongs to the new
        // adapter.
        super.setAdapter(adapter);
        this.adapter = adapter;
        currentItem = getCurrentItem();
        if (adapter != null) {
            dataObserver = new PagerDataObserver(this);
            adapter.registerDataSetObserver(dataObserver);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        // Read back because the pager clamps the item to the adapter's range; asking for item 10
        // of 5 pages leaves 4.
        currentItem = getCurrentItem();
    }

    void dataSetChanged() {
        currentItem = getCurrentItem();
    }

    public void setSwipeTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        // When reverseDrawingOrder is true, pages are drawn from last to first, so earlier pages
        // end up on top.
        setPageTransformer(reverseDrawingOrder, transformer);
    }

    /** Scrolls smoothly to the item. */
    public void setCurrentItemSoon(int item) {
        setCurrentItem(item, true);
        currentItem = getCurrentItem();
    }

    public interface PageTransformer extends ViewPager.PageTransformer {
    }

    public static class LayoutParams extends ViewPager.LayoutParams {
        /**
         * An extra per-child position field on top of ViewPager's params.
         */
        public int position;

        public LayoutParams() {
            super();
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
