package com.brinoto.fragment.new_login.fragment;

import android.view.View;

/**
 * The next button only calls clearState on the fragment.
 */
class RegisterRealAvatarFragment$2 implements View.OnClickListener {
    final RegisterRealAvatarFragment fragment;

    RegisterRealAvatarFragment$2(final RegisterRealAvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.clearState();
    }
}
