/*
 * Keeps a PagerSlidingTabStrip in step with its ViewPager. While pages scroll, it stores the
 * position and fraction on the strip, scrolls the tab row by an offset blended between
 * neighbouring tab widths, and redraws. When scrolling stops, it snaps to the current item. On
 * selection, it recolors the tab labels and records the selected index. Each event is also passed
 * on to the strip's delegatePageListener when one is set.
 */
package com.brinoto.widget;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final PagerSlidingTabStrip strip;

    TabPageChangeListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        strip.currentPosition = position;
        strip.currentPositionOffset = positionOffset;
        // The base offset is the fraction of the current tab's width, adjusted by half the width
        // difference to the neighbour. For example, tabs 100 and 140 wide at fraction 0.5 give 50
        // + 20 * 0.5 = 60.
        int xPositionOffset = (int) (positionOffset * (float) this.strip.tabsContainer.getChildAt(position)
                .getMeasuredWidth());
        if (positionOffset > 0.0F) {
            if (position + 1 < this.strip.tabsContainer.getChildCount()) {
                xPositionOffset = (int) ((float) xPositionOffset + (float) ((this.strip.tabsContainer.getChildAt
                        (position + 1).getMeasuredWidth() - this.strip.tabsContainer
                        .getChildAt(position).getMeasuredWidth()) / 2) * positionOffset);
            }
        } else if (positionOffset < 0.0F && position - 1 >= 0) {
            xPositionOffset = (int) ((float) xPositionOffset + (float) ((this.strip.tabsContainer.getChildAt
                    (position - 1).getMeasuredWidth() - this.strip.tabsContainer
                    .getChildAt(position).getMeasuredWidth()) / 2) * positionOffset);
        }

        this.strip.scrollToChild(position, xPositionOffset);
        this.strip.invalidate();
        if (this.strip.delegatePageListener != null) {
            this.strip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 marks the end of scrolling, so the row snaps to the current item with no extra
        // offset.
        if (state == 0) {
            this.strip.scrollToChild(this.strip.pager.getCurrentItem(), 0);
        }

        if (this.strip.delegatePageListener != null) {
            this.strip.delegatePageListener.onPageScrollStateChanged(state);
        }

    }

    @Override
    public void onPageSelected(int position) {
        if (this.strip.delegatePageListener != null) {
            this.strip.delegatePageListener.onPageSelected(position);
        }
        // Selecting page 0 gives tab 0 the selected color and tab 1 the unselected color, so the
        // tab row then needs at least two children.
        if (position == 0) {
            ((TextView) this.strip.tabsContainer.getChildAt(0)).setTextColor(this.strip.selectedTextColor);
            ((TextView) this.strip.tabsContainer.getChildAt(1)).setTextColor(this.strip.unselectedTextColor);
        }
        if (position != this.strip.pager.getCurrentItem()) {
            ((TextView) this.strip.tabsContainer.getChildAt(position)).setTextColor(this.strip.selectedTextColor);
        }
        if (position != this.strip.selectedPosition) {
            ((TextView) this.strip.tabsContainer.getChildAt(position)).setTextColor(this.strip.selectedTextColor);
            // A selectedPosition of -1 means no tab was colored before, so there is nothing to
            // reset; otherwise the old tab goes back to the unselected color.
            if (this.strip.selectedPosition != -1) {
                ((TextView) this.strip.tabsContainer.getChildAt(this.strip.selectedPosition)).setTextColor(this.strip.unselectedTextColor);
            }
            this.strip.selectedPosition = position;
        }

    }
}
