/*
 * Dialog button listener that dismisses its dialog; RegisterCallbacks uses it for the plain OK
 * button of the login-denied dialog.
 */
package com.brinoto.fragment.new_login.fragment;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final RegisterCallbacks callbacks;

    DismissClickListener(RegisterCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
