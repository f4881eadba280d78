package com.brinoto.fragment;

import com.brinoto.utils.LoadingDialogFragment;

/**
 * Dismisses by the tag the show runnable used. Clearing loadingShown stops later loads from
 * showing the dialog until the keyword changes again.
 */
class SearchTransFragment$3 implements Runnable {
    final SearchTransFragment fragment;

    SearchTransFragment$3(SearchTransFragment fragment){
        this.fragment = fragment;
    }
    @Override
                    public void run() {
                        LoadingDialogFragment.dismissByTag(fragment.getFragmentManager(), "SearchTransFragment");
                        fragment.loadingShown = false;
                    }
}
