/*
 * Pager adapter that returns the registration step fragments the holder created beforehand, by
 * index.
 */
package com.brinoto.fragment.new_login.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Serves the registration steps from the holder's fixed array; a position is the array index.
 */
public class HolderPagerAdapter extends FragmentPagerAdapter {

    final NewRegisterHolderFragment holderFragment;
    private final NewRegisterBaseFragment[] fragments;

    public HolderPagerAdapter(NewRegisterHolderFragment holderFragment, FragmentManager fm, NewRegisterBaseFragment[] pages) {
        super(fm);
        this.holderFragment = holderFragment;
        this.fragments = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be between 0 and length-1, or the array access throws.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
