/*
 * Runnable that passes the captured RecyclerView.ViewHolder to MsgImageAdapter's static hideCheck.
 * The holder is bound at creation, so it acts on whatever row that holder shows when run.
 */
package com.brinoto.fragment;

import android.support.v7.widget.RecyclerView;

final class ViewHolderRunnable implements Runnable {
    private final RecyclerView.ViewHolder holder;

    private ViewHolderRunnable(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    public static Runnable create(RecyclerView.ViewHolder holder) {
        return new ViewHolderRunnable(holder);
    }

    @Override
    public void run() {
        MsgImageAdapter.hideCheck(this.holder);
    }
}
