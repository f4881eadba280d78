/*
 * Drives the send-code step of password recovery. A loading dialog tagged
 * ForgetPasswordFragment.TAG is shown when the request starts and dismissed when it ends.
 * onResponse re-enables the send button and toasts the message for the response's meta code, and a
 * success starts a fresh resend countdown.
 */
package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.SystemMessageHelper;
import com.brinoto.model.Meta;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Toaster;

class ForgetPasswordCallbacks extends AbstractApiCallbacks<Meta> {
    final ForgetPasswordFragment fragment;

    ForgetPasswordCallbacks(ForgetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.loading).showByTag(this.fragment.getFragmentManager(), ForgetPasswordFragment.TAG);
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
        // Dismissal is posted to the fragment's handler, so it happens after onLoadEnd returns
        // rather than inside it.
        this.fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogFragment.dismissByTag(fragment.getFragmentManager(), ForgetPasswordFragment.TAG);
            }
        });
    }

    @Override
    protected void onResponse(ApiResponse<Meta> response) {
        super.onResponse(response);
        Toaster.show(AppContext.getContext(), SystemMessageHelper.getMessage(response.getMetaCode()));
        this.fragment.sendCodeButton.setEnabled(true);
        // Meta code 40037 also opens the not-registered dialog on top of the toast.
        if (response != null && response.getMetaCode() == 40037) {
            this.fragment.showNotRegisteredDialog();
        }
    }

    @Override
    protected void onSuccessResult(Meta meta) {
        // Any running timer is cancelled first, so two countdowns never write to the send button
        // at once.
        if (this.fragment.countDownTimer != null) {
            this.fragment.countDownTimer.cancel();
            this.fragment.countDownTimer = null;
        }
        // Ticks every 1000 ms for countDownMillis, letting ResendCodeTimer show the seconds left.
        this.fragment.countDownTimer = new ResendCodeTimer(this.fragment, this.fragment.countDownMillis, 1000);
        this.fragment.countDownTimer.start();
        // Records the wall-clock time of this send through Variables.
        Variables.setResetPasswordTimeCount(System.currentTimeMillis());
    }
}
