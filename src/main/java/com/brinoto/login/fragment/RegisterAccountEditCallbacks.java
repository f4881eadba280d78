/*
 * Handles the API call started by RegisterAccountEditFragment. On load start a loading dialog
 * tagged "RegisterAccountEditFragment" is shown, and pressing back on it cancels the fragment's
 * request on a new thread. On load end the dialog is dismissed through the fragment's handler.
 * Errors in a response are shown as messages, and a successful result stores the current time as
 * the reset-password time count and then calls the fragment's goNext.
 */
package com.brinoto.login.fragment;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ResponseMessage;

class RegisterAccountEditCallbacks extends AbstractApiCallbacks<Meta> {
    final RegisterAccountEditFragment fragment;

    RegisterAccountEditCallbacks(RegisterAccountEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
        // Dismissal is posted to the fragment's handler, so it runs as a later message on that
        // handler's thread rather than inside this callback.
        this.fragment.handler.post(new DismissLoadingRunnable(this));
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.loading).setLoadingBackListener(new CancelOnBackListener(this)).showByTag(this.fragment.getFragmentManager(), "RegisterAccountEditFragment");
    }

    @Override
    protected void onResponse(ApiResponse<Meta> response) {
        super.onResponse(response);
        ResponseMessage.showResponseError(AppContext.getContext(), response);
    }

    @Override
    protected void onSuccessResult(Meta meta) {
        // The time is stored before goNext, so it is already set when the fragment moves on.
        Variables.setResetPasswordTimeCount(System.currentTimeMillis());
        this.fragment.goNext();
    }

private static final class CancelOnBackListener implements LoadingDialogFragment.LoadingBackListener {
    final RegisterAccountEditCallbacks callbacks;

    CancelOnBackListener(RegisterAccountEditCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onLoadingBack() {
        // The cancel runs on its own thread, apart from the thread that delivered the back press.
        new Thread(new CancelRequestRunnable(this)).start();
    }

private static final class CancelRequestRunnable implements Runnable {
    final CancelOnBackListener listener;

    CancelRequestRunnable(CancelOnBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Both the fragment's request and its inner request must exist, so a back press before
        // anything was sent does nothing.
        if ((this.listener.callbacks.fragment.request != null) && (this.listener.callbacks.fragment.request.getRequest() != null)) {
            this.listener.callbacks.fragment.request.cancel();
        }
    }
}
}

private static final class DismissLoadingRunnable implements Runnable {
    final RegisterAccountEditCallbacks callbacks;

    DismissLoadingRunnable(RegisterAccountEditCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        // Uses the same tag that showByTag received in onLoadStart, which pairs the show and the
        // dismiss.
        LoadingDialogFragment.dismissByTag(this.callbacks.fragment.getFragmentManager(), "RegisterAccountEditFragment");
    }
}
}
