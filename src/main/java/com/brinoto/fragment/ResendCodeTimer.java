/*
 * Counts down the wait before another recovery code can be requested. On each tick it writes the
 * seconds left onto the fragment's send button, and when time runs out it restores the send label.
 */
package com.brinoto.fragment;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.R;

class ResendCodeTimer extends CountDownTimer {
    final ForgetPasswordFragment fragment;

    public ResendCodeTimer(ForgetPasswordFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    public void onFinish() {
        if (this.fragment.sendCodeButton != null) {
            // The button is re-enabled only if a phone number is entered; the label is reset
            // either way.
            if (!TextUtils.isEmpty(this.fragment.getPhone())) {
                this.fragment.sendCodeButton.setEnabled(true);
            }
            this.fragment.sendCodeButton.setText(AppContext.getContext().getResources().getString(R.string.lay_out_footer_options_send_code));
        }
    }

    public void onTick(long millisUntilFinished) {
        if (this.fragment.sendCodeButton != null) {

            // Whole seconds by integer division, e.g. 59999 ms shows as 59.
            this.fragment.sendCodeButton.setText(String.format(AppContext.getContext().getResources().getString(R.string.lay_out_footer_options_resend_con), millisUntilFinished / 1000));
        }
    }
}
