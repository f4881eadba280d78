package com.brinoto.fragment;

import com.brinoto.utils.LoadingDialogFragment;

/**
 * Shows the loading dialog under the tag "SearchTransFragment". The dismiss runnable uses the same
 * tag, so the two must stay equal.
 */
class SearchTransFragment$2 implements Runnable {
    final SearchTransFragment fragment;

    SearchTransFragment$2(SearchTransFragment fragment){
        this.fragment = fragment;
    }
    @Override
                    public void run() {
                        LoadingDialogFragment.newInstanceFromResIdDefault(2131165581).
                                setLoadingBackListener(new SearchTransFragment$2$1(this))
                                .showByTag(fragment.getFragmentManager(), "SearchTransFragment");
                    }
}
