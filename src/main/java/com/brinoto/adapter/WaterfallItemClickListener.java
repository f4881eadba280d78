/*
 * Click listener built only through create(); each click passes the row listener, item, position
 * and clicked view to the captured WaterfallViewHolder's onItemClick.
 */
package com.brinoto.adapter;

import android.view.View;

import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.WaterfallInfo;

final class WaterfallItemClickListener implements View.OnClickListener{

    private final WaterfallViewHolder holder;
    private final WaterfallInfo info;
    private final OnRowAdapterClickListener listener;
    private final int position;

    private WaterfallItemClickListener(WaterfallViewHolder holder,OnRowAdapterClickListener listener,WaterfallInfo info,int position){
        this.holder = holder;
        this.listener = listener;
        this.info = info;
        this.position = position;
    }

    /**
     * Typed as a plain View.OnClickListener; a new instance per call keeps each bind's info and
     * position.
     */
    public static View.OnClickListener create(WaterfallViewHolder holder, OnRowAdapterClickListener listener,WaterfallInfo info,int position) {
        return new WaterfallItemClickListener(holder,listener,info,position);
    }

    @Override
    public void onClick(View v) {
        holder.onItemClick(listener,info,position,v);
    }
}
