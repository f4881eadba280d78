package com.brinoto.fragment;

import android.content.DialogInterface;

/**
 * Shows the keyboard again however the dialog is closed.
 */
class ShowSoftInputOnDismissListener3 implements DialogInterface.OnDismissListener{

    final ProfileEditFragment fragment;
    ShowSoftInputOnDismissListener3(ProfileEditFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.showSoftInput();
    }
}
