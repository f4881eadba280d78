package com.brinoto.fragment;

import android.content.DialogInterface;

import com.brinoto.model.PrivateMsgInfo;

/**
 * Binds a delete dialog click to the message it was built for; dialog and which are passed through
 * unchanged to onRetryMenuClick.
 */
final class PrivateMsgDeleteClickListener implements DialogInterface.OnClickListener {
    private final MessageThreadFragment fragment;
    private final PrivateMsgInfo info;

    private PrivateMsgDeleteClickListener(MessageThreadFragment fragment, PrivateMsgInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    public static DialogInterface.OnClickListener create(MessageThreadFragment fragment, PrivateMsgInfo info) {
        return new PrivateMsgDeleteClickListener(fragment, info);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onRetryMenuClick(info, dialog, which);
    }
}
