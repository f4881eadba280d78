package com.brinoto.login.fragment;

import com.brinoto.utils.LoadingDialogFragment;

class VerifyMobileCallbacks$1 implements Runnable {
    final VerifyMobileCallbacks callbacks;

    VerifyMobileCallbacks$1(VerifyMobileCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        // Closes the loading dialog that onLoadStart opened under the same tag.
        LoadingDialogFragment.dismissByTag(callbacks.fragment.getFragmentManager(), "RegisterVerifyFragment");
    }
}
