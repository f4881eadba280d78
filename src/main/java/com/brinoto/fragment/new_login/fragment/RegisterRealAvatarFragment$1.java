package com.brinoto.fragment.new_login.fragment;

import android.view.View;

/**
 * Tapping the avatar opens the image picker, and this fragment receives the result.
 */
class RegisterRealAvatarFragment$1 implements View.OnClickListener {
    final RegisterRealAvatarFragment fragment;

    RegisterRealAvatarFragment$1(final RegisterRealAvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.publisherHelper.selectImage(this.fragment);
    }
}
