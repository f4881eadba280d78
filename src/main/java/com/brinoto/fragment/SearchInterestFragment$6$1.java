package com.brinoto.fragment;

import com.brinoto.utils.LoadingDialogFragment$LoadingBackListener;

/**
 * Back pressed on the loading dialog. Cancellation is handed to a new thread, so onLoadingBack
 * returns at once.
 */
class SearchInterestFragment$6$1 implements LoadingDialogFragment$LoadingBackListener {
    final SearchInterestFragment$6 parent;

    SearchInterestFragment$6$1(SearchInterestFragment$6 listener){
        this.parent= listener;
    }
    @Override
                                    public void onLoadingBack() {
                                        new Thread(new SearchInterestFragment$6$1$1(this)).start();

                                    }
}
