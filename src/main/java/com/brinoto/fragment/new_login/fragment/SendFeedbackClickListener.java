/*
 * Positive-button listener of the login-denied dialog. A click hands off to
 * RegisterCallbacks.sendFeedbackEmail, which opens an email composer.
 */
package com.brinoto.fragment.new_login.fragment;

import android.content.DialogInterface;

class SendFeedbackClickListener implements DialogInterface.OnClickListener {
    final RegisterCallbacks callbacks;

    SendFeedbackClickListener(RegisterCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.callbacks.sendFeedbackEmail();
    }
}
