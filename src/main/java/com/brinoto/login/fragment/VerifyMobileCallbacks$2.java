package com.brinoto.login.fragment;

import com.brinoto.Variables;

class VerifyMobileCallbacks$2 implements Runnable {
    final VerifyMobileCallbacks callbacks;

    VerifyMobileCallbacks$2(VerifyMobileCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        // Starts the full countdown again after a code is sent, cancelling any running timer
        // first.
        callbacks.fragment.sendButton.setEnabled(false);
        if (callbacks.fragment.countDownTimer != null) {
            callbacks.fragment.countDownTimer.cancel();
        }
        callbacks.fragment.countDownTimer = new MobileCodeTimer(callbacks.fragment, callbacks.fragment.countDownSeconds * 1000, 1000L);
        callbacks.fragment.countDownTimer.start();
        // The send time is saved so onPageShown can resume with only the time that is left.
        Variables.setCountDownTimeStamp(System.currentTimeMillis());
    }
}
