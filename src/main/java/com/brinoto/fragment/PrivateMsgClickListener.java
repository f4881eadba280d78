package com.brinoto.fragment;

import android.content.DialogInterface;

import com.brinoto.model.PrivateMsgInfo;

/**
 * Binds a dialog click to the message it was built for; which is passed through unchanged for the
 * fragment to interpret.
 */
final class PrivateMsgClickListener implements DialogInterface.OnClickListener {
    private final MessageThreadFragment fragment;
    private final PrivateMsgInfo info;

    private PrivateMsgClickListener(MessageThreadFragment f, PrivateMsgInfo i) {
        fragment = f;
        info = i;
    }

    public static DialogInterface.OnClickListener create(MessageThreadFragment f, PrivateMsgInfo i) {
        return new PrivateMsgClickListener(f, i);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onMessageMenuClick(info, dialog, which);
    }
}
