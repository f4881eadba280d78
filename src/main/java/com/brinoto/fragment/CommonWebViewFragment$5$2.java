package com.brinoto.fragment;

import android.view.View;

import com.brinoto.utils.FragmentUtils;

class CommonWebViewFragment$5$2 implements View.OnClickListener {
    final CommonWebViewFragment$5 owner;

    CommonWebViewFragment$5$2(CommonWebViewFragment$5 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FragmentUtils.startFragmentActivityFromView(owner.fragment.getActivity(), ApplySuperStarFragment.class, null, v);
    }
}
