/*
 * Wraps one waterfall item view and keeps the adapter that created it, so the row can reach shared
 * adapter state.
 */
package com.brinoto.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class SimpleWaterfallViewHolder extends RecyclerView.ViewHolder {

    final WaterfallAdapter adapter;

    public SimpleWaterfallViewHolder(WaterfallAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }

    public void bind() {
    }

}
