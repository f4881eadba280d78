package com.brinoto.fragment;

import android.support.v4.view.ViewPager;

class AddHotInterestFragment$5 implements ViewPager.OnPageChangeListener
{
    final AddHotInterestFragment fragment;

    AddHotInterestFragment$5(AddHotInterestFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // Keeps the pointer dot in step with the page. Positions start at 0, matching
        // setCurrentIndex(0) at setup.
        this.fragment.pointer.setCurrentIndex(position);
    }
}
