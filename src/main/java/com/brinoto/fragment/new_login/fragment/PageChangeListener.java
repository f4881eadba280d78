/*
 * Reacts only when the code page (index 2) is selected. Each selection calls onSkip and then
 * onRegisterFailed on that step. It then calls onNextStep while the code error count is below 3,
 * or onPrevStep when the count is exactly 3.
 */
package com.brinoto.fragment.new_login.fragment;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final NewRegisterHolderFragment holder;

    PageChangeListener(NewRegisterHolderFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 2) {
            NewRegisterHolderFragment.fragments[2].onSkip();
            NewRegisterHolderFragment.fragments[2].onRegisterFailed();
        }

        if ((position == 2) && (holder.registerInfo.getCodeErrorCount() < 3)) {
            NewRegisterHolderFragment.fragments[2].onNextStep();
        }

        // A count above 3 triggers neither onNextStep nor onPrevStep.
        if ((position == 2) && (holder.registerInfo.getCodeErrorCount() == 3)) {
            NewRegisterHolderFragment.fragments[2].onPrevStep();
        }
    }
}
