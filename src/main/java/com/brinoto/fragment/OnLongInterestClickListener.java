package com.brinoto.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * Receives long-clicks on interest items along with the adapter that holds them.
 */
public interface OnLongInterestClickListener {
    /**
     * Called when an interest item is long-clicked.
     */
    void onLongInterestClick(int groupId, int index, RecyclerView.Adapter adapter);
}
