package com.brinoto.fragment;

import android.view.View;

/**
 * Delegates view clicks to MessageClickHandler.onMenuClick, passing the clicked view.
 */
final class MessageClickHandlerListener implements View.OnClickListener {
    private final MessageClickHandler handler;

    private MessageClickHandlerListener(MessageClickHandler handler) {
        this.handler = handler;
    }

    public static View.OnClickListener create(MessageClickHandler handler) {
        return new MessageClickHandlerListener(handler);
    }

    @Override
    public void onClick(View v) {
        handler.onMenuClick(v);
    }
}
