/*
 * Dismisses the search loading dialog by SearchContactsFragment.TAG. It reaches the fragment
 * manager through the chain back listener, show runnable, callbacks, fragment.
 */
package com.brinoto.fragment;

import com.brinoto.utils.LoadingDialogFragment;

class SearchContactsDismissLoadingRunnable implements Runnable {
    final SearchContactsLoadingBackListener parent;

    SearchContactsDismissLoadingRunnable(SearchContactsLoadingBackListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        LoadingDialogFragment.dismissByTag(this.parent.parent.callback.fragment.getFragmentManager(), SearchContactsFragment.TAG);
    }
}
