package com.brinoto.fragment;

import com.brinoto.utils.LoadingDialogFragment;

class AvatarResultFragment$1 implements Runnable {
    final AvatarResultFragment fragment;

    AvatarResultFragment$1(AvatarResultFragment paramAvatarResultFragment) {
        this.fragment = paramAvatarResultFragment;
    }

    @Override
    public void run() {
        // Uses the child fragment manager and the tag that the hide runnable dismisses by.
        LoadingDialogFragment.newInstance(2131165689).showDialog(this.fragment.getChildFragmentManager(), "AvatarResultFragment");
    }
}
