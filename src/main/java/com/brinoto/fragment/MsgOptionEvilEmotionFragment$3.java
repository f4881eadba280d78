package com.brinoto.fragment;

import android.support.v4.view.ViewPager;

/**
 * Keeps the pager pointer's highlighted dot on the selected page; scroll events are ignored.
 */
class MsgOptionEvilEmotionFragment$3 implements ViewPager.OnPageChangeListener {
    final MsgOptionEvilEmotionFragment fragment;

    MsgOptionEvilEmotionFragment$3(MsgOptionEvilEmotionFragment arg1) {
        fragment = arg1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.pagerPointer.setCurrentIndex(position);
    }
}
