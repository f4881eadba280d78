/*
 * Dialog button that hands its stored value to the fragment's identification update, with the
 * fixed string " JiemoAccount" (leading space included) as the second argument.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;

class IdentificationClickListener implements DialogInterface.OnClickListener{

    final ProfileEditFragment fragment;
    final String value;
    IdentificationClickListener(ProfileEditFragment fragment, String value){
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.updateIdentification(this.value, " JiemoAccount");
    }
}
