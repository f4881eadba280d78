package com.brinoto.fragment;

/**
 * Per-search callbacks. On load end they only turn loading off and skip the base isLoadMoreEnabled
 * call.
 */
class SearchInterestFragment$2 extends SearchInterestFragment$FetchInterestListCallbacks {
    final SearchInterestFragment searchFragment;

    SearchInterestFragment$2(SearchInterestFragment fragment){
        super(fragment);
        this.searchFragment = fragment;
    }
    @Override
            public void  onLoadEnd() {
                searchFragment.setLoading(false);
            }
}
