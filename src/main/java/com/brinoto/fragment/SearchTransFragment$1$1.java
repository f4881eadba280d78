package com.brinoto.fragment;

import android.view.View;

/**
 * Right action bar button. The keyboard is hidden first, then the hosting activity finishes.
 */
class SearchTransFragment$1$1 implements View.OnClickListener {
    final SearchTransFragment$1 actionBar;

    SearchTransFragment$1$1(SearchTransFragment$1 actionBar){
        this.actionBar = actionBar;
    }
    @Override
                    public void onClick(View v) {
                        actionBar.fragment.hideSoftInput();
                        actionBar.fragment.getActivity().finish();
                    }
}
