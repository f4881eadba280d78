package com.brinoto.fragment;

import android.support.v4.view.ViewPager;

import com.brinoto.widget.PagerPointer;

/**
 * Keeps the page indicator in step with the pager; only selection matters, and scroll offsets and
 * states are ignored.
 */
class MessageThreadFragment$31
implements ViewPager.OnPageChangeListener {
    final MessageThreadFragment fragment;
    final PagerPointer pointer;

    MessageThreadFragment$31(MessageThreadFragment messageThreadFragment, PagerPointer pagerPointer) {
        this.fragment = messageThreadFragment;
        this.pointer = pagerPointer;
    }

    @Override
    public void onPageScrollStateChanged(int n) {
    }

    @Override
    public void onPageScrolled(int n, float f, int n2) {
    }

    @Override
    public void onPageSelected(int n) {
        this.pointer.setCurrentIndex(n);
    }
}
