package com.brinoto.adapter;

import android.support.v4.app.FragmentPagerAdapter;

public abstract class HolderPagerAdapter extends FragmentPagerAdapter {

    /**
     * Passes a null FragmentManager to the superclass. No constructor here accepts one.
     */
    protected HolderPagerAdapter() {
        super(null);
    }

}
