/*
 * Dialog button handler that finishes the activity hosting the profile edit fragment, whichever
 * button it is attached to.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;

class FinishActivityClickListener implements DialogInterface.OnClickListener {

    final ProfileEditFragment fragment;
    FinishActivityClickListener(ProfileEditFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }
}
