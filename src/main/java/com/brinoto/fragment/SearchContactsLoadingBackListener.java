/*
 * Handles back on the search loading dialog by starting a new thread that runs the dismiss
 * runnable. parent links back to the show runnable that created this listener.
 */
package com.brinoto.fragment;

import com.brinoto.utils.LoadingDialogFragment;

class SearchContactsLoadingBackListener implements LoadingDialogFragment.LoadingBackListener {
    final SearchContactsShowLoadingRunnable parent;

    SearchContactsLoadingBackListener(SearchContactsShowLoadingRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onLoadingBack() {
        new Thread(new SearchContactsDismissLoadingRunnable(this)).start();
    }
}
