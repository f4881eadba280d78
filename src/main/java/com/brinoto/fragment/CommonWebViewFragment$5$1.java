package com.brinoto.fragment;

import android.view.View;

class CommonWebViewFragment$5$1 implements View.OnClickListener {
    final CommonWebViewFragment$5 owner;

    CommonWebViewFragment$5$1(CommonWebViewFragment$5 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.fragment.goBackOrExit();
    }
}
