/*
 * Confirm button of the hometown unsaved-changes dialog: closes the hosting activity and drops the
 * unsaved pick.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener{

    final ProfileEditHomeFragment fragment;
    ExitConfirmListener(ProfileEditHomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }
}
