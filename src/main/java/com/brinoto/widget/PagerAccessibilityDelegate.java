/*
 * Presents a MatchFriendViewPager to accessibility services as a standard ViewPager and lets them
 * page through it. Events and node info mark the pager scrollable only when its adapter holds more
 * than one page. Node info offers forward and backward actions according to canScrollHorizontally,
 * and those actions move the current item by one page. The class reads the pager's adapter and
 * currentItem fields directly.
 */
package com.brinoto.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {
    final MatchFriendViewPager pager;

    PagerAccessibilityDelegate(MatchFriendViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        // Reporting the ViewPager class name lets accessibility services treat this view as a
        // standard pager.
        event.setClassName(ViewPager.class.getName());
        AccessibilityRecordCompat recordCompat = AccessibilityEventCompat.asRecord(event);
        recordCompat.setScrollable(hasMultiplePages());
        // Scroll events carry the page count and use the current index as both start and end, e.g.
        // page 2 of 5 gives count 5, from 2 and to 2.
        if (event.getEventType() == AccessibilityEventCompat.TYPE_VIEW_SCROLLED && this.pager.adapter != null) {
            recordCompat.setItemCount(this.pager.adapter.getCount());
            recordCompat.setFromIndex(this.pager.currentItem);
            recordCompat.setToIndex(this.pager.currentItem);
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(ViewPager.class.getName());
        info.setScrollable(hasMultiplePages());
        if (this.pager.canScrollHorizontally(1)) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
        }
        if (this.pager.canScrollHorizontally(-1)) {
            info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        boolean result = false;
        // The base delegate gets the first chance to handle the action; only actions it leaves
        // unhandled reach the paging cases.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        switch (action) {
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD:
                // Each action moves exactly one page, and it reports false when the pager cannot
                // scroll that way, e.g. forward on the last page.
                if (this.pager.canScrollHorizontally(1)) {
                    this.pager.setCurrentItem(this.pager.currentItem + 1);
                    return true;
                }
                return false;
            case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD:
                if (this.pager.canScrollHorizontally(-1)) {
                    this.pager.setCurrentItem(this.pager.currentItem - 1);
                    return true;
                }
                return false;
            // Any other action is reported as not handled.
            default:
                return result;
        }
    }

    private boolean hasMultiplePages() {
        // A null adapter, or one with zero or one page, counts as not scrollable.
        if (this.pager.adapter == null || this.pager.adapter.getCount() <= 1) {
            return false;
        }
        return true;
    }
}
