package com.brinoto.fragment;

import android.view.View;

class AvatarResultFragment$5$1 implements View.OnClickListener {
    final AvatarResultFragment$5 actionBar;

    AvatarResultFragment$5$1(AvatarResultFragment$5 p1) {
        this.actionBar = p1;
    }

    @Override
    public void onClick(View paramView) {
        // Finishes the whole host activity, not just this fragment.
        this.actionBar.fragment.getActivity().finish();
    }
}
