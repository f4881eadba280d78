/*
 * Handles the request that asks for a new code for RegisterVerifyFragment. A loading dialog tagged
 * "RegisterVerifyFragment" is shown at load start and dismissed at load end through the fragment's
 * handler. Each response shows any error and resets the send button. A successful result then
 * posts a restart of the countdown, which also records the time that onPageShown uses to resume
 * the wait.
 */
package com.brinoto.login.fragment;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.Variables;

class VerifyMobileCallbacks extends AbstractApiCallbacks<Meta> {
    final RegisterVerifyFragment fragment;

    VerifyMobileCallbacks(RegisterVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
        fragment.handler.post(new DismissLoadingRunnable(this));
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        // VerifyMobileCodeCallbacks dismisses by this same tag.
        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.loading).showByTag(fragment.getFragmentManager(), "RegisterVerifyFragment");
    }

    @Override
    protected void onResponse(ApiResponse<Meta> response) {
        super.onResponse(response);
        ResponseMessage.showResponseError(AppContext.getContext(), response);
        // Every response stops the countdown and enables the button with the to_next label.
        // onSuccessResult posts the new countdown.
        fragment.countDownTimer.cancel();
        fragment.sendButton.setEnabled(true);
        fragment.sendButton.setText(AppContext.getContext().getResources().getString(R.string.to_next));
    }

    @Override
    protected void onSuccessResult(Meta meta) {
        // Posted to the fragment's handler, so the restart runs as a later message on that
        // handler's thread.
        fragment.handler.post(new RestartCountdownRunnable(this));
    }

private static final class DismissLoadingRunnable implements Runnable {
    final VerifyMobileCallbacks callbacks;

    DismissLoadingRunnable(VerifyMobileCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        LoadingDialogFragment.dismissByTag(callbacks.fragment.getFragmentManager(), "RegisterVerifyFragment");
    }
}

private static final class RestartCountdownRunnable implements Runnable {
    final VerifyMobileCallbacks callbacks;

    RestartCountdownRunnable(VerifyMobileCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        // Disabled at once, before the new timer's first tick.
        callbacks.fragment.sendButton.setEnabled(false);
        if (callbacks.fragment.countDownTimer != null) {
            callbacks.fragment.countDownTimer.cancel();
        }
        // The full countdown is used: for example, 60 seconds gives 60000 ms in 1000 ms ticks. The
        // old timer is cancelled first so only one timer updates the button.
        callbacks.fragment.countDownTimer = new MobileCodeTimer(callbacks.fragment, callbacks.fragment.countDownSeconds * 1000, 1000L);
        callbacks.fragment.countDownTimer.start();
        // Taken as the timer starts. onPageShown subtracts it from the current time to find how
        // much of the wait is left.
        Variables.setCountDownTimeStamp(System.currentTimeMillis());
    }
}
}
