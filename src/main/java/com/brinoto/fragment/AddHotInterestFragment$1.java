package com.brinoto.fragment;

import android.view.View;

/**
 * The title-left button hides the error view and fetches the interest list again.
 */
class AddHotInterestFragment$1 implements View.OnClickListener {
    final AddHotInterestFragment fragment;

    AddHotInterestFragment$1(AddHotInterestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.emptyView.setVisibility(View.GONE);
        this.fragment.reloadInterests();
    }
}
