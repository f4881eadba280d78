/*
 * Long-click listener that fixes a row listener, its FootprintInfo and the row position at
 * creation, then on each long press lets FootprintRowAdapter.onItemLongClick decide the outcome.
 */
package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.FootprintInfo;

final class FootprintLongClickListener implements View.OnLongClickListener {
    private final OnRowAdapterClickListener listener;
    private final FootprintInfo info;
    /**
     * Captured when the listener is made, so it is the position at bind time rather than a live
     * lookup.
     */
    private final int position;

    private FootprintLongClickListener(OnRowAdapterClickListener listener, FootprintInfo info, int position) {
        this.listener = listener;
        this.info = info;
        this.position = position;
    }

    public static View.OnLongClickListener create(OnRowAdapterClickListener listener, FootprintInfo info, int position) {
        return new FootprintLongClickListener(listener, info, position);
    }

    @Override
    public boolean onLongClick(View v) {
        // The returned boolean is Android's consumed flag; true keeps a normal click from also
        // firing after the long press.
        return FootprintRowAdapter.onItemLongClick(listener, info, position, v);
    }
}
