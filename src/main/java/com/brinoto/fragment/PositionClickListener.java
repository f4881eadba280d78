package com.brinoto.fragment;

import android.view.View;

/**
 * Forwards a click to the adapter together with the row position captured when this listener was
 * created.
 */
final class PositionClickListener implements View.OnClickListener {
    private final MsgImageAdapter fragment;
    private final int position;

    private PositionClickListener(MsgImageAdapter fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public static View.OnClickListener create(MsgImageAdapter fragment, int position) {
        return new PositionClickListener(fragment, position);
    }

    @Override
    public void onClick(View view) {
        MsgImageAdapter.dispatchSendImage(this.fragment, this.position, view);
    }
}
