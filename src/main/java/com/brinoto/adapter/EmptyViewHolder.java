/*
 * RecyclerView holder that keeps its item view and the owning AllSuperStarListAdapter; bind() is
 * empty, so nothing gets filled in.
 */
package com.brinoto.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class EmptyViewHolder extends RecyclerView.ViewHolder {

    final AllSuperStarListAdapter adapter;

    public EmptyViewHolder(AllSuperStarListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    public void bind() {
    }
}
