/*
 * Backs a fragment pager with a fixed array of register pages. The count is the array length, and
 * each position returns the array entry at that index.
 */
package com.brinoto.login.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class RegisterPagerAdapter extends FragmentPagerAdapter {

    final RegisterHolderFragment holderFragment;
    private final RegisterBaseFragment[] fragments;

    public RegisterPagerAdapter(RegisterHolderFragment holderFragment, FragmentManager fm,
                                RegisterBaseFragment[] pages) {
        super(fm);

        this.holderFragment = holderFragment;
        // The array is stored as given, so its order is the page order.
        this.fragments = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the array's bounds throws ArrayIndexOutOfBoundsException.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
