package com.brinoto.fragment;

import android.view.View;

/**
 * Feedback click from the empty view, sent through the empty view's own button.
 */
class SearchInterestFragment$3 implements View.OnClickListener {
    final SearchInterestFragment fragment;

    SearchInterestFragment$3(SearchInterestFragment fragment){
        this.fragment = fragment;
    }
    @Override
            public void onClick(View v) {
                fragment.sendFeedback(fragment.feedbackButton);
            }
}
