/*
 * Dialog button handler that brings the soft keyboard back on the profile edit fragment once the
 * button is pressed.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;

class ShowSoftInputOnClickListener implements DialogInterface.OnClickListener{

    final ProfileEditFragment fragment;
    ShowSoftInputOnClickListener(ProfileEditFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.showSoftInput();
    }
}
