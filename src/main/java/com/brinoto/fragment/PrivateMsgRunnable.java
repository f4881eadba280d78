package com.brinoto.fragment;

import com.brinoto.model.PrivateMsgInfo;

/**
 * Adds the message object captured at creation to the fragment's list when run, not when posted.
 */
final class PrivateMsgRunnable implements Runnable {
    private final MessageThreadFragment fragment;
    private final PrivateMsgInfo info;

    private PrivateMsgRunnable(MessageThreadFragment f, PrivateMsgInfo i) {
        fragment = f;
        info = i;
    }

    public static Runnable create(MessageThreadFragment f, PrivateMsgInfo i) {
        return new PrivateMsgRunnable(f, i);
    }

    @Override
    public void run() {
        fragment.addMessageToList(info);
    }
}
