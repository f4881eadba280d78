/*
 * Dismiss listener that passes the closed dialog to the static
 * RecommendUserListFragment.onChatDialogDismiss, together with the captured fragment, so the
 * handler acts on that instance.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;

final class RecommendDismissListener implements DialogInterface.OnDismissListener {
    private final RecommendUserListFragment fragment;

    private RecommendDismissListener(RecommendUserListFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogInterface.OnDismissListener create(RecommendUserListFragment fragment) {
        return new RecommendDismissListener(fragment);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        RecommendUserListFragment.onChatDialogDismiss(this.fragment, dialog);
    }
}
