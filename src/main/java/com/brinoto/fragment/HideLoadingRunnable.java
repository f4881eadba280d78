/*
 * Posted by AddContactsCallbacks.onLoadEnd; dismisses the loading dialog tagged
 * AddContactsFragment.TAG from the fragment manager the fragment has when this runs.
 */
package com.brinoto.fragment;

import com.brinoto.utils.LoadingDialogFragment;

class HideLoadingRunnable implements Runnable {
    HideLoadingRunnable(
            AddContactsCallbacks callbacks) {
        super();
        this.callbacks = callbacks;
    }

    final AddContactsCallbacks callbacks;

    @Override
    public void run() {
        LoadingDialogFragment.dismissByTag(this.callbacks.fragment.getFragmentManager(), AddContactsFragment.TAG);
    }
}
