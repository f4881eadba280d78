/*
 * Posted by AddContactsCallbacks.onLoadStart; shows a loading dialog under AddContactsFragment.TAG
 * and attaches a LoadingBackCallback, so backing out of the dialog cancels the request held by the
 * callbacks.
 */
package com.brinoto.fragment;

import com.brinoto.R;
import com.brinoto.utils.LoadingDialogFragment;

class ShowLoadingRunnable implements Runnable {
    ShowLoadingRunnable(
            AddContactsCallbacks callbacks) {
        super();
        this.callbacks = callbacks;
    }

    final AddContactsCallbacks callbacks;

    @Override
    public void run() {
        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.loading)
                .setLoadingBackListener(new LoadingBackCallback(this))
                .showByTag(this.callbacks.fragment.getFragmentManager(), AddContactsFragment.TAG);
    }
}
