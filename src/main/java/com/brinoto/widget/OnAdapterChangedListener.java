package com.brinoto.widget;

import android.support.v4.view.PagerAdapter;

/**
 * Listener to detect when the pager's PagerAdapter changes.
 */
interface OnAdapterChangedListener {
    /**
     * @param oldAdapter the previously set pager adapter
     * @param newAdapter the current pager adapter
     */
    void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);
}
