/*
 * On each scroll step of this pager, sets every linked pager's scroll to the same page position,
 * scaled to that pager's own page width plus margin. Linking is one-way: a pager follows only the
 * pagers it was added to.
 */
package com.brinoto.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager whose scrolling is mirrored, page for page, by the pagers linked to it.
 */
public class LinkViewPager extends ViewPager {
    /**
     * Nothing stops the same pager being added twice.
     */
    private final List<LinkViewPager> linkedPagers = new ArrayList<>();

    public LinkViewPager(Context context) {
        super(context);
        init();
    }

    public LinkViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LinkViewPager(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (LinkViewPager pager : linkedPagers) {
                    // Skips pagers that are not yet measured and pagers being fake-dragged.
                    if (pager.getWidth() > 0 && !pager.isFakeDragging()) {
                        // Example: page 1 at offset 0.5 scrolls a linked pager that is 1080 wide
                        // with no margin to 1620.
                        pager.scrollTo((int) ((position + positionOffset) * (pager.getWidth() + pager.getPageMargin())), pager.getScrollY());
                    }
                }
            }
        });
    }

    public void addLinkedPager(LinkViewPager pager) {
        linkedPagers.add(pager);
    }
}
