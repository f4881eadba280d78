/*
 * Bridges Android click events to the action bar's menu handling; the action bar is fixed at
 * creation through the create factory, which hides the constructor and returns a plain
 * View.OnClickListener.
 */
package com.brinoto.fragment;

import android.view.View;

/**
 * Delegates view clicks to MessageThreadActionBar.onMenuClick, passing the clicked view.
 */
final class MessageClickHandlerListener implements View.OnClickListener {
    private final MessageThreadActionBar handler;

    private MessageClickHandlerListener(MessageThreadActionBar handler) {
        this.handler = handler;
    }

    public static View.OnClickListener create(MessageThreadActionBar handler) {
        return new MessageClickHandlerListener(handler);
    }

    @Override
    public void onClick(View v) {
        handler.onMenuClick(v);
    }
}
