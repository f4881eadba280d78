package com.brinoto.fragment;

import com.brinoto.utils.LoadingDialogFragment;

/**
 * Dismisses by the tag the show runnable used. Clearing loadingShown stops later loads from
 * showing the dialog until another submit.
 */
class SearchInterestFragment$7 implements Runnable {
    final SearchInterestFragment fragment;

    SearchInterestFragment$7(SearchInterestFragment fragment){
        this.fragment = fragment;
    }
    @Override
                    public void run() {
                        LoadingDialogFragment.dismissByTag(fragment.getFragmentManager(), "SearchFragment");
                        fragment.loadingShown = false;
                    }
}
