package com.brinoto.login.fragment;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ResponseMessage;

/**
 * Callbacks for the account edit request. They show a loading dialog that back can cancel, report
 * errors, and move on when the request succeeds.
 */
class RegisterAccountEditCallbacks extends AbstractApiCallbacks<Meta> {
    final RegisterAccountEditFragment fragment;

    RegisterAccountEditCallbacks(RegisterAccountEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
        // Dismissal is posted to the fragment's handler instead of running inside this callback.
        this.fragment.handler.post(new RegisterAccountEditCallbacks$2(this));
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.loading).setLoadingBackListener(new RegisterAccountEditCallbacks$1(this)).showByTag(this.fragment.getFragmentManager(), "RegisterAccountEditFragment");
    }

    @Override
    protected void onResponse(ApiResponse<Meta> response) {
        super.onResponse(response);
        // Every response is passed to showResponseError.
        ResponseMessage.showResponseError(AppContext.getContext(), response);
    }

    @Override
    protected void onSuccess2(Meta meta) {
        // Records the success time for the reset-password count before going to the next page.
        Variables.setResetPasswordTimeCount(System.currentTimeMillis());
        this.fragment.goNext();
    }
}
