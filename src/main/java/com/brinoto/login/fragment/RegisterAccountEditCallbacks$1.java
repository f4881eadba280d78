package com.brinoto.login.fragment;

import com.brinoto.utils.LoadingDialogFragment;

class RegisterAccountEditCallbacks$1 implements LoadingDialogFragment.LoadingBackListener {
    final RegisterAccountEditCallbacks callbacks;

    RegisterAccountEditCallbacks$1(RegisterAccountEditCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onLoadingBack() {
        // Back on the loading dialog cancels the account edit request on a new thread.
        new Thread(new RegisterAccountEditCallbacks$1$1(this)).start();
    }
}
