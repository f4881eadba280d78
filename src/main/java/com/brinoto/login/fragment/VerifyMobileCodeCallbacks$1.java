package com.brinoto.login.fragment;

import com.brinoto.utils.LoadingDialogFragment;

class VerifyMobileCodeCallbacks$1 implements Runnable {
    final VerifyMobileCodeCallbacks callbacks;

    VerifyMobileCodeCallbacks$1(VerifyMobileCodeCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        LoadingDialogFragment.dismissByTag(callbacks.fragment.getFragmentManager(), "RegisterVerifyFragment");
    }
}
