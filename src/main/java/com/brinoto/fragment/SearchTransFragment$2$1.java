package com.brinoto.fragment;

import com.brinoto.utils.LoadingDialogFragment$LoadingBackListener;

/**
 * Back pressed on the loading dialog. Cancellation is handed to a new thread, so onLoadingBack
 * returns at once.
 */
class SearchTransFragment$2$1 implements LoadingDialogFragment$LoadingBackListener {
    final SearchTransFragment$2 parent;

    SearchTransFragment$2$1(SearchTransFragment$2 parent){
        this.parent = parent;
    }
    @Override
                                    public void onLoadingBack() {
                                        new Thread(new SearchTransFragment$2$1$1(this)).start();

                                    }
}
