/*
 * Dismisses the loading dialog that ShowLoadingRunnable shows, found by their shared tag.
 * RegisterCallbacks.onLoadEnd posts it to the holder's handler.
 */
package com.brinoto.fragment.new_login.fragment;

import com.brinoto.utils.LoadingDialogFragment;

class HideLoadingRunnable implements Runnable {
    final RegisterCallbacks callbacks;

    HideLoadingRunnable(RegisterCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        LoadingDialogFragment.dismissByTag(this.callbacks.holder.getFragmentManager(), "NewRegisterHolderFragment");
    }
}
