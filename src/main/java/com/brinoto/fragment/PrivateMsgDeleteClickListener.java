package com.brinoto.fragment;

import android.content.DialogInterface;

import com.brinoto.model.PrivateMsgInfo;

/**
 * Binds a delete dialog click to the message it was built for; dialog and which are passed through
 * unchanged to onMessageDeleteClick.
 */
final class PrivateMsgDeleteClickListener implements DialogInterface.OnClickListener {
    private final MessageThreadFragment fragment;
    private final PrivateMsgInfo info;

    private PrivateMsgDeleteClickListener(MessageThreadFragment f, PrivateMsgInfo i) {
        fragment = f;
        info = i;
    }

    public static DialogInterface.OnClickListener create(MessageThreadFragment f, PrivateMsgInfo i) {
        return new PrivateMsgDeleteClickListener(f, i);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onRetryMenuClick(info, dialog, which);
    }
}
