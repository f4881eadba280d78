/*
 * Keeps one tab per page in an inner row of equal-width tabs and binds itself as a page-change
 * listener on the pager. The current position and offset fields drive onDraw, which slides an
 * indicator between neighbouring tabs, while scrollToChild scrolls the strip. Tabs come either
 * from the adapter's page titles or from views the caller supplies, and clicking a tab selects its
 * page.
 */
package com.brinoto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.R;

/**
 * Row of tabs for a ViewPager: the selected tab's text takes the selected color, an indicator line
 * follows the scroll, and the strip scrolls to keep the current tab in view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The single child of the scroll view; tab indexes match page indexes.
     */
    LinearLayout tabsContainer;
    ViewPager pager;
    ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * The tab the indicator starts from; onDraw uses it as an index into the tabs.
     */
    int currentPosition;
    /**
     * Fraction of the way toward the next tab, from 0 to 1.
     */
    float currentPositionOffset;
    /**
     * Stays -1 until a pager is bound.
     */
    int selectedPosition = -1;
    int selectedTextColor;
    int unselectedTextColor;
    private final TabPageChangeListener pageListener = new TabPageChangeListener(this);
    private final Paint indicatorPaint = new Paint();
    private int indicatorHeight;
    /**
     * The last scroll target, so that a repeated equal request skips scrollTo.
     */
    private int lastScrollX;

    public PagerSlidingTabStrip(Context context) {
        super(context);
        init();
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Fill viewport stretches the tab row to the strip's width when the tabs are narrower, so
        // the weighted tabs share the whole width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(getContext());
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        selectedTextColor = getResources().getColor(R.color.theme_blue);
        unselectedTextColor = getResources().getColor(R.color.black15);
        indicatorPaint.setColor(selectedTextColor);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        // Lets onDraw run so the indicator is painted.
        setWillNotDraw(false);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /** Tabs are text views titled by the adapter's page titles. */
    public void setupWithViewPager(ViewPager pager) {
        this.pager = pager;
        tabsContainer.removeAllViews();
        // A pager without an adapter gives no tabs; bindPager still registers the listener.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            addTab(i, tab);
        }
        bindPager();
    }

    /** The given views become the tabs; they must be text views. */
    public void setViewPager(ViewPager pager, View[] tabs) {
        this.pager = pager;
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabs.length; i++) {
            addTab(i, tabs[i]);
        }
        bindPager();
    }

    private void addTab(final int position, View tab) {
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click uses the index captured when its tab was added.
                pager.setCurrentItem(position);
            }
        });
        // Width 0 with weight 1 gives every tab an equal share of the row.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));
    }

    private void bindPager() {
        // Removing the listener first keeps repeated binding from registering it twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            // Tabs that are not text views keep their own colors.
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == currentPosition ? selectedTextColor : unselectedTextColor);
            }
        }
        invalidate();
    }

    void scrollToChild(int position, int offset) {
        // The position must index an existing tab.
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        // Example: a tab whose left edge is at 300, with offset -100, scrolls the strip to 200.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        // currentPosition must be a valid tab index here.
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        if (currentPositionOffset > 0.0F && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Moves both edges toward the next tab: with the current tab at 0 to 200, the next at
            // 200 to 400 and offset 0.25, the indicator spans 50 to 250.
            left = currentPositionOffset * next.getLeft() + (1.0F - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1.0F - currentPositionOffset) * right;
        }
        // A 2dp bar along the bottom edge, in the selected text color.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
