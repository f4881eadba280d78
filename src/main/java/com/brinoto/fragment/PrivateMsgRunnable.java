/*
 * Adds the captured PrivateMsgInfo to the fragment's list through addMessageToList when run; the
 * message is fixed at creation, so a later run still adds that same object.
 */
package com.brinoto.fragment;

import com.brinoto.model.PrivateMsgInfo;

final class PrivateMsgRunnable implements Runnable {
    private final MessageThreadFragment fragment;
    private final PrivateMsgInfo info;

    private PrivateMsgRunnable(MessageThreadFragment fragment, PrivateMsgInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    public static Runnable create(MessageThreadFragment fragment, PrivateMsgInfo info) {
        return new PrivateMsgRunnable(fragment, info);
    }

    @Override
    public void run() {
        fragment.addMessageToList(info);
    }
}
