package com.brinoto.fragment.new_login.fragment;

import android.content.DialogInterface;

/**
 * Cancels the running upload when the dialog is cancelled. Exceptions from cancel are printed, not
 * rethrown.
 */
class RegisterRealAvatarFragment$5 implements DialogInterface.OnCancelListener {
    final RegisterRealAvatarFragment fragment;

    RegisterRealAvatarFragment$5(final RegisterRealAvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        if (this.fragment.uploadRequest != null) {
            try {
                this.fragment.uploadRequest.cancel();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
