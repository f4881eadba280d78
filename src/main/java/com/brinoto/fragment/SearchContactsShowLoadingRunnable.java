/*
 * Shows a loading dialog with the loading text under SearchContactsFragment.TAG in the fragment's
 * manager. It attaches a back listener that dismisses by the same tag. callback links to the
 * search callbacks and their fragment.
 */
package com.brinoto.fragment;

import com.brinoto.R;
import com.brinoto.utils.LoadingDialogFragment;

class SearchContactsShowLoadingRunnable implements Runnable {
    final SearchContactsCallbacks callback;

    SearchContactsShowLoadingRunnable(SearchContactsCallbacks callbacks) {
        this.callback = callbacks;
    }

    @Override
    public void run() {
        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.loading).setLoadingBackListener(new SearchContactsLoadingBackListener(this)).showByTag(this.callback.fragment.getFragmentManager(), SearchContactsFragment.TAG);
    }
}
