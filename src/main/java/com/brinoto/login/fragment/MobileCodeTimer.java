/*
 * Drives the send button of a RegisterVerifyFragment from a countdown. Each tick shows the whole
 * seconds left and keeps the button disabled, and the finish re-enables it with the to_next label.
 */
package com.brinoto.login.fragment;

import android.os.CountDownTimer;

import com.brinoto.AppContext;
import com.brinoto.R;

class MobileCodeTimer extends CountDownTimer {

    final RegisterVerifyFragment fragment;

    public MobileCodeTimer(RegisterVerifyFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        // sendButton stays null until the fragment's initViews runs, so a finish before then
        // changes nothing.
        if (fragment.sendButton != null) {
            fragment.sendButton.setEnabled(Boolean.valueOf(true));
            fragment.sendButton.setText(AppContext.getContext().getResources().getString(R.string.to_next));
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (fragment.sendButton != null) {
            // Integer division drops the remainder, so 45999 ms left shows "45s".
            String secondText = millisUntilFinished / 1000L + "s";
            fragment.sendButton.setText(secondText);
            fragment.sendButton.setEnabled(false);
        }
    }
}
