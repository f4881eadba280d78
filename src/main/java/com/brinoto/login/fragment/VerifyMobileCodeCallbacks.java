/*
 * Handles the request that checks the entered code for RegisterVerifyFragment. No dialog is shown
 * at load start, and the dismissal by tag "RegisterVerifyFragment" is posted both from the
 * response and at load end. Meta codes ERROR_40004 and ERROR_40005 disable next, any error is
 * shown, and a successful result calls the fragment's goNext.
 */
package com.brinoto.login.fragment;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.LoadingDialogFragment;

class VerifyMobileCodeCallbacks extends AbstractApiCallbacks<Boolean> {
    final RegisterVerifyFragment fragment;

    VerifyMobileCodeCallbacks(RegisterVerifyFragment fragment) {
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
    }

    @Override
    protected void onResponse(ApiResponse<Boolean> response) {
        super.onResponse(response);
        // Dismissal is posted here as well as in onLoadEnd, so the dialog is removed once a
        // response arrives.
        fragment.handler.post(new DismissLoadingRunnable(this));
        // Only these two meta codes turn next off. A null response skips the check and goes
        // straight to the error message.
        if ((response != null) && ((response.getMetaCode() == ApiResponseCode.ERROR_40004) || (response.getMetaCode() == ApiResponseCode.ERROR_40005)))
            fragment.setNextEnabled(false);
        ResponseMessage.showResponseError(AppContext.getContext(), response);
    }

    @Override
    protected void onSuccessResult(Boolean result) {
        fragment.goNext();
    }

private static final class DismissLoadingRunnable implements Runnable {
    final VerifyMobileCodeCallbacks callbacks;

    DismissLoadingRunnable(VerifyMobileCodeCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        LoadingDialogFragment.dismissByTag(callbacks.fragment.getFragmentManager(), "RegisterVerifyFragment");
    }
}
}
