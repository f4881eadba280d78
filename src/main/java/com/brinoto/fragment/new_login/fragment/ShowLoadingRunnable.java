/*
 * Shows the loading dialog with the loading string, under the tag that HideLoadingRunnable
 * dismisses by. RegisterCallbacks.onLoadStart posts it to the holder's handler.
 */
package com.brinoto.fragment.new_login.fragment;

import com.brinoto.R;
import com.brinoto.utils.LoadingDialogFragment;

class ShowLoadingRunnable implements Runnable {
    final RegisterCallbacks callbacks;

    ShowLoadingRunnable(RegisterCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.loading).showByTag(callbacks.holder.getFragmentManager(), "NewRegisterHolderFragment");
    }
}
