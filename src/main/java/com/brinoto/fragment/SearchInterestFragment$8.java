package com.brinoto.fragment;

import android.view.View;

/**
 * Feedback click from the list footer. It sends the same keyword as the empty view's button.
 */
class SearchInterestFragment$8 implements View.OnClickListener {
    final SearchInterestFragment fragment;

    SearchInterestFragment$8(SearchInterestFragment fragment){
        this.fragment = fragment;
    }
    @Override
            public void onClick(View v) {
                fragment.sendFeedback(fragment.footerButton);
                
            }
}
