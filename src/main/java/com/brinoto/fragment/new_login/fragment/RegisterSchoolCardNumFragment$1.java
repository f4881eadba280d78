package com.brinoto.fragment.new_login.fragment;

import android.content.DialogInterface;

/**
 * The retry button opens the mobile confirmation dialog.
 */
class RegisterSchoolCardNumFragment$1 implements DialogInterface.OnClickListener {
    final RegisterSchoolCardNumFragment fragment;

    RegisterSchoolCardNumFragment$1(final RegisterSchoolCardNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.fragment.showConfirmMobileDialog();
    }
}
