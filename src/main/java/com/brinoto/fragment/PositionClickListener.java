/*
 * Click listener fixed to one adapter position. It forwards that position and the clicked view to
 * MsgImageAdapter's static dispatchSendImage.
 */
package com.brinoto.fragment;

import android.view.View;

final class PositionClickListener implements View.OnClickListener {
    private final MsgImageAdapter adapter;
    private final int position;

    private PositionClickListener(MsgImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * The position is captured here and never updated afterwards.
     */
    public static View.OnClickListener create(MsgImageAdapter adapter, int position) {
        return new PositionClickListener(adapter, position);
    }

    @Override
    public void onClick(View view) {
        MsgImageAdapter.dispatchSendImage(this.adapter, this.position, view);
    }
}
