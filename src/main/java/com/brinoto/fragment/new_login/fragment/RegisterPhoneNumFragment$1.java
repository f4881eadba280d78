package com.brinoto.fragment.new_login.fragment;

import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ResponseMessage;

/**
 * Callbacks for the verification-code request. On success they record the send in register info
 * and advance the step.
 */
class RegisterPhoneNumFragment$1 extends AbstractApiCallbacks<Meta> {
    final RegisterPhoneNumFragment fragment;
    final String phone;

    RegisterPhoneNumFragment$1(final RegisterPhoneNumFragment fragment, final String phone) {
        super();
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    protected void onSuccess(final Meta meta) {
        this.fragment.hideKeyboard();
        this.fragment.onVerifyFailed();
        // The stored mobile must be compared before setMobile below overwrites it, or a changed
        // number would never be seen.
        if (!TextUtils.isEmpty(this.fragment.getRegisterInfo().getMobile())
                && !TextUtils.equals(this.fragment.getRegisterInfo().getMobile(), this.phone)) {
            this.fragment.getRegisterInfo().setChangePhoneNum(true);
        }
        // A value of 0 means no window has started yet. The window also restarts when the number
        // changes.
        if (this.fragment.getRegisterInfo().getFirstSendCodeForFive() == 0L
                || (!TextUtils.isEmpty(this.fragment.getRegisterInfo().getMobile())
                && !TextUtils.equals(this.fragment.getRegisterInfo().getMobile(), this.phone))) {
            this.fragment.getRegisterInfo().setFirstSendCodeForFive(System.currentTimeMillis());
        }
        // Resets at 3 errors or on a new number, so the resend check in onSubmitClick can pass
        // again.
        if (this.fragment.getRegisterInfo().getCodeErrorCount() == 3
                || (!TextUtils.isEmpty(this.fragment.getRegisterInfo().getMobile())
                && !TextUtils.equals(this.fragment.getRegisterInfo().getMobile(), this.phone))) {
            this.fragment.getRegisterInfo().setCodeErrorCount(0);
        }
        this.fragment.getRegisterInfo().setMobile(this.phone);
        this.fragment.getRegisterInfo().setHaveSendCode(true);
        // This time drives the 60 s resend check in onSubmitClick.
        this.fragment.getRegisterInfo().setSendCodeTime(System.currentTimeMillis());
        Variables.setCountDownTimeStamp(System.currentTimeMillis());
        this.fragment.onSubmitStart();
    }

    @Override
    protected void onError(final ApiResponse<Meta> apiResponse) {
        super.onError(apiResponse);
        ResponseMessage.show(AppContext.getContext(), apiResponse);
    }

    @Override
    public void onRequestFinish() {
        super.onRequestFinish();
        // Uses the same tag as onRequestStart.
        LoadingDialogFragment.dismissDialog(this.fragment.getFragmentManager(), "RegisterPhoneNumFragment");
    }

    @Override
    public void onRequestStart() {
        super.onRequestStart();
        LoadingDialogFragment.newInstance("").showDialog(this.fragment.getFragmentManager(), "RegisterPhoneNumFragment");
    }
}
