package com.brinoto.fragment.base;

import android.content.DialogInterface;

/**
 * Forwards dialog button clicks, with the button index, to the fragment's
 * onUploadGuideConfirmed. Build instances only through create.
 */
final class BaseListDialogClickListener implements DialogInterface.OnClickListener {
    private final BaseListFragment fragment;

    private BaseListDialogClickListener(BaseListFragment fragment){
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(BaseListFragment fragment) {
        return new BaseListDialogClickListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onUploadGuideConfirmed(dialog, which);
    }
}
