package com.brinoto.fragment.new_login.fragment;

import android.view.View;

/**
 * The next button only calls clearState on the fragment.
 */
class RegisterPhoneNumFragment$4 implements View.OnClickListener {
    final RegisterPhoneNumFragment fragment;

    RegisterPhoneNumFragment$4(final RegisterPhoneNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.clearState();
    }
}
