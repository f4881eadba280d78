package com.brinoto.fragment;

/**
 * Raises the keyboard; posted 500 ms after the search views are created.
 */
class SearchInterestFragment$5 implements Runnable {
    final SearchInterestFragment fragment;

    SearchInterestFragment$5(SearchInterestFragment fragment){
        this.fragment = fragment;
    }
    @Override
            public void run() {
                fragment.showSoftInput();
            }
}
