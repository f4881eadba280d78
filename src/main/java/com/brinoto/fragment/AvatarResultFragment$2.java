package com.brinoto.fragment;

import com.brinoto.utils.LoadingDialogFragment;

class AvatarResultFragment$2 implements Runnable {
    final AvatarResultFragment fragment;

    AvatarResultFragment$2(AvatarResultFragment paramAvatarResultFragment) {
        this.fragment = paramAvatarResultFragment;
    }

    @Override
    public void run() {
        // Must match the manager and tag used when showing, or no dialog is found.
        LoadingDialogFragment.dismiss(this.fragment.getChildFragmentManager(), "AvatarResultFragment");
    }
}
