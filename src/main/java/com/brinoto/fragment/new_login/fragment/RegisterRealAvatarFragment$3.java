package com.brinoto.fragment.new_login.fragment;

import android.view.View;

/**
 * Tapping the frame runs the same submit path as the submit action.
 */
class RegisterRealAvatarFragment$3 implements View.OnClickListener {
    final RegisterRealAvatarFragment fragment;

    RegisterRealAvatarFragment$3(final RegisterRealAvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.onSubmitClick();
    }
}
