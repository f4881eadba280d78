/*
 * Routes an image tap to MsgImageAdapter.toggleSelection with the position and holder captured
 * when the row was bound. It also passes the tapped view, on which the adapter posts the delayed
 * label hide.
 */
package com.brinoto.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class MsgImageClickListener implements View.OnClickListener {
    private final MsgImageAdapter adapter;
    private final int position;
    private final RecyclerView.ViewHolder holder;

    private MsgImageClickListener(MsgImageAdapter adapter, int position, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public static View.OnClickListener create(MsgImageAdapter adapter, int position, RecyclerView.ViewHolder holder) {
        return new MsgImageClickListener(adapter, position, holder);
    }

    @Override
    public void onClick(View view) {
        adapter.toggleSelection(position, holder, view);
    }
}
