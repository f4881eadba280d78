/*
 * Reopens the fragment's soft keyboard whenever the dialog it listens to is dismissed, whatever
 * closed it.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;

class ShowSoftInputOnDismissListener implements DialogInterface.OnDismissListener{

    final ProfileEditFragment fragment;
    ShowSoftInputOnDismissListener(ProfileEditFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.showSoftInput();
    }
}
