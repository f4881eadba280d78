package com.brinoto.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class HolderPagerAdapter extends FragmentPagerAdapter {

    /**
     * Passes the subclass's FragmentManager to the superclass, which adds and removes the pages.
     */
    protected HolderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

}
