package com.brinoto.fragment;

import android.view.View;

/**
 * Delegates view clicks to MessageClickHandler.onMenuClick, passing the clicked view.
 */
final class MessageClickHandlerListener implements View.OnClickListener {
    private final MessageClickHandler handler;

    private MessageClickHandlerListener(MessageClickHandler h) {
        handler = h;
    }

    public static View.OnClickListener create(MessageClickHandler h) {
        return new MessageClickHandlerListener(h);
    }

    @Override
    public void onClick(View v) {
        handler.onMenuClick(v);
    }
}
