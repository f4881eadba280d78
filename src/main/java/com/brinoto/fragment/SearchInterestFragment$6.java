package com.brinoto.fragment;

import com.brinoto.utils.LoadingDialogFragment;

/**
 * Shows the loading dialog under the tag "SearchFragment". The dismiss runnable uses the same tag,
 * so the two must stay equal.
 */
class SearchInterestFragment$6 implements Runnable {
    final SearchInterestFragment fragment;

    SearchInterestFragment$6(SearchInterestFragment fragment){
        this.fragment = fragment;
    }
    @Override
                    public void run() {
                        LoadingDialogFragment.newInstanceFromResIdDefault(2131165581).
                                setLoadingBackListener(new SearchInterestFragment$6$1(this))
                                .showByTag(fragment.getFragmentManager(), "SearchFragment");
                    }
}
