package com.brinoto.fragment;

import com.brinoto.utils.LoadingDialogFragment;

/**
 * Dismisses the loading dialog shown under SearchContactsFragment.TAG; posted when loading ends.
 */
class SearchContactsHideLoadingRunnable implements Runnable {
    final SearchContactsCallbacks callback;

    SearchContactsHideLoadingRunnable(SearchContactsCallbacks callbacks) {
        this.callback = callbacks;
    }

    @Override
    public void run() {
        LoadingDialogFragment.dismissByTag(this.callback.fragment.getFragmentManager(), SearchContactsFragment.TAG);
    }
}
