/*
 * Dialog button listener that hands the dialog and the pressed button to the static
 * RecommendUserListFragment.onChatDialogButton, together with the captured fragment, so the
 * handler acts on that instance.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;

final class RecommendDialogClickListener implements DialogInterface.OnClickListener {
    private final RecommendUserListFragment fragment;

    private RecommendDialogClickListener(RecommendUserListFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(RecommendUserListFragment fragment) {
        return new RecommendDialogClickListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RecommendUserListFragment.onChatDialogButton(this.fragment, dialog, which);
    }
}
