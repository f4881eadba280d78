package com.brinoto.login.fragment;

import com.brinoto.utils.LoadingDialogFragment;

class VerifyMobileCodeCallbacks$2 implements Runnable {
    final VerifyMobileCodeCallbacks callbacks;

    VerifyMobileCodeCallbacks$2(VerifyMobileCodeCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        LoadingDialogFragment.dismissByTag(callbacks.fragment.getFragmentManager(), "RegisterVerifyFragment");
    }
}
