/*
 * Wraps MsgImageAdapter.hideLabel for one holder so MsgImageAdapter can hide a label with
 * postDelayed once its 200 ms scale animation has run.
 */
package com.brinoto.fragment;

import android.support.v7.widget.RecyclerView;

final class HideLabelRunnable implements Runnable {
    private final RecyclerView.ViewHolder holder;

    private HideLabelRunnable(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    public static Runnable create(RecyclerView.ViewHolder holder) {
        return new HideLabelRunnable(holder);
    }

    @Override
    public void run() {
        MsgImageAdapter.hideLabel(holder);
    }
}
