package com.brinoto.fragment;

import android.content.DialogInterface;

/**
 * Shows the keyboard again however the dialog is closed.
 */
class ShowSoftInputOnDismissListener2 implements DialogInterface.OnDismissListener{

    final ProfileEditFragment fragment;
    ShowSoftInputOnDismissListener2(ProfileEditFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.showSoftInput();
    }
}
