/*
 * Ties a dialog's item clicks to one message: the PrivateMsgInfo captured at creation goes to
 * onMessageMenuClick with the dialog and the clicked index, so each instance serves one message's
 * menu.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;

import com.brinoto.model.PrivateMsgInfo;

final class PrivateMsgClickListener implements DialogInterface.OnClickListener {
    private final MessageThreadFragment fragment;
    private final PrivateMsgInfo info;

    private PrivateMsgClickListener(MessageThreadFragment fragment, PrivateMsgInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    public static DialogInterface.OnClickListener create(MessageThreadFragment fragment, PrivateMsgInfo info) {
        return new PrivateMsgClickListener(fragment, info);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onMessageMenuClick(info, dialog, which);
    }
}
