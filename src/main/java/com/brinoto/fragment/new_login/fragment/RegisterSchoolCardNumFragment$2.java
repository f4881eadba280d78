package com.brinoto.fragment.new_login.fragment;

import android.content.DialogInterface;

/**
 * Confirming reports the student number along with the mobile from register info.
 */
class RegisterSchoolCardNumFragment$2 implements DialogInterface.OnClickListener {
    final RegisterSchoolCardNumFragment fragment;

    RegisterSchoolCardNumFragment$2(final RegisterSchoolCardNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.fragment.requestStudentNumber(this.fragment.getRegisterInfo().getMobile());
    }
}
