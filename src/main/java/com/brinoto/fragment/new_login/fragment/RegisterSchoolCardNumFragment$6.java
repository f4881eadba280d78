package com.brinoto.fragment.new_login.fragment;

import android.view.View;

/**
 * The next button only calls clearState on the fragment.
 */
class RegisterSchoolCardNumFragment$6 implements View.OnClickListener {
    final RegisterSchoolCardNumFragment fragment;

    RegisterSchoolCardNumFragment$6(final RegisterSchoolCardNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.clearState();
    }
}
