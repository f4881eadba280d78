package com.brinoto.login.fragment;

import com.brinoto.utils.LoadingDialogFragment;

class RegisterAccountEditCallbacks$2 implements Runnable {
    final RegisterAccountEditCallbacks callbacks;

    RegisterAccountEditCallbacks$2(RegisterAccountEditCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        // Dismisses by the same tag that onLoadStart used to show the dialog.
        LoadingDialogFragment.dismissByTag(this.callbacks.fragment.getFragmentManager(), "RegisterAccountEditFragment");
    }
}
