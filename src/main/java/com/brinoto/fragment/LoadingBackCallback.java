/*
 * Reacts to the user backing out of the loading dialog by starting a new thread that runs
 * CancelRequestRunnable, so the cancel happens off the calling thread.
 */
package com.brinoto.fragment;

import com.brinoto.utils.LoadingDialogFragment;

class LoadingBackCallback implements LoadingDialogFragment.LoadingBackListener {
    LoadingBackCallback(
            ShowLoadingRunnable showRunnable) {
        super();
        this.showRunnable = showRunnable;
    }

    final ShowLoadingRunnable showRunnable;

    @Override
    public void onLoadingBack() {
        new Thread(new CancelRequestRunnable(this)).start();
    }
}
