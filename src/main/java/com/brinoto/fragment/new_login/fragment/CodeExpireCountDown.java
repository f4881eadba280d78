package com.brinoto.fragment.new_login.fragment;

import android.os.CountDownTimer;

import com.brinoto.AppContext;
import com.brinoto.R;

/**
 * Lockout after three wrong codes: the resend button shows the seconds left; at the end the error
 * count is cleared and a new code may be sent.
 */
class CodeExpireCountDown extends CountDownTimer {

    final RegisterCodeFragment fragment;

    CodeExpireCountDown(RegisterCodeFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (fragment.resendButton != null) {
            fragment.resendButton.setEnabled(false);
            fragment.resendButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.text_weak_2));
            fragment.resendButton.setText(millisUntilFinished / 1000L + "s");
        }
    }

    @Override
    public void onFinish() {
        if (fragment.getRegisterInfo() != null) {
            fragment.getRegisterInfo().setCodeErrorCount(0);
        }
        if (fragment.resendButton != null) {
            fragment.resendButton.setEnabled(true);
            fragment.resendButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.new_red));
            fragment.resendButton.setText(R.string.register_resend_code);
        }
    }
}
