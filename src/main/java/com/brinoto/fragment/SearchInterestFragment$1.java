package com.brinoto.fragment;

import com.brinoto.fragment.base.JiemoListFragment$StandardActionBar;

/**
 * Action bar that is always visible, titled from a string resource.
 */
class SearchInterestFragment$1 extends JiemoListFragment$StandardActionBar {
    final SearchInterestFragment fragment;

    SearchInterestFragment$1(SearchInterestFragment fragment){
        super(fragment);
        this.fragment = fragment;
    }
    @Override
        public boolean isActionBarVisible() {
            return true;
        }

        @Override
        public String getTitle() {
            return fragment.getString(2131165218);
        }
}
