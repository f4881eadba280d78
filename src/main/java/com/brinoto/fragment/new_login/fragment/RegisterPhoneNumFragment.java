/*
 * Collects the phone number for a registration step and requests a verification code before the
 * step moves on. onCreate picks a starting number from the saved account, or else from the device
 * line number. initViews then puts that number in the field, so onCreate must run first.
 * onSubmitClick checks the input and then either sends a SendCodeRequest, whose SendCodeCallbacks
 * update the shared register info and call onSubmitStart, or calls onSubmitStart straight away
 * without a new request. PhoneLengthWatcher passes 11 as the maximum length and keeps the next
 * button in step with the field.
 */
package com.brinoto.fragment.new_login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.prefs.Preferences;
import com.brinoto.utils.Log;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;
import android.support.v4.app.LoaderManager;
import android.text.Editable;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.model.Meta;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.MaxLengthTextWatcher;
import com.brinoto.utils.ResponseMessage;

public class RegisterPhoneNumFragment extends NewRegisterBaseFragment{

    private EditText phoneEdit;
    /**
     * Filled in onCreate and read by initViews to prefill the field. It may stay null when neither
     * source yields a number.
     */
    private String phoneNum;
    private TextView nextButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_register_phone_num;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored account number wins, and the device line number is read only when none is
        // saved. TextUtils.isEmpty treats null as empty, so a null result from either source just
        // leaves the field blank.
        phoneNum = Preferences.get(getActivity()).getUserAccount();
        //获得手机号码
        if(TextUtils.isEmpty(phoneNum)){
            TelephonyManager telephonyManager = (TelephonyManager)AppContext.getContext().getSystemService(
                    Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                phoneNum = telephonyManager.getLine1Number();
            }
        }
        if (!TextUtils.isEmpty(phoneNum)) {
            // Drops a leading country code: "8613812345678" becomes "13812345678", and
            // "+8613812345678" loses three characters to give the same result.
            if (phoneNum.startsWith("86")) {
                phoneNum = phoneNum.substring(2);
            }else if (phoneNum.startsWith("+86")) {
                phoneNum = phoneNum.substring(3);
            }
        }
    }

    public boolean getChangeMobile() {
        return false;
    }


    @Override
    protected void onSubmitClick() {
        AnalyticsManager.getAnalyticsLogger().logEvent("Login_phone_next");
        final String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toaster.show(getActivity(), R.string.text_tip_phone_can_not_empty);
            return;
        }
        if (!Utils.isMobileNumber(phone)) {
            Toaster.show(getActivity(), R.string.text_tip_error_phone);
            return;
        }
        // Since && binds tighter than ||, this reads (A && B) || (C && D). A new code is sent when
        // more than 60 s have passed since the last send and fewer than 3 code errors are counted,
        // or when a stored number exists and differs from the one typed. For example, a code sent
        // 30 s ago for the same number, or 90 s ago with 3 errors, takes the else branch.
        if ((System.currentTimeMillis() - getRegisterInfo().getSendCodeTime() > 60 * 1000) && (getRegisterInfo().getCodeErrorCount() < 3)
                || !TextUtils.isEmpty(getRegisterInfo().getMobile())  && !TextUtils.equals(getRegisterInfo().getMobile(), phone)) {
            //如果手机号不同, 第五次发验证码不算，可以重新计数
            new SendCodeRequest(this, getActivity(), getLoaderManager(),
                    new SendCodeCallbacks(this, phone)).sendVerifyCode(phone);

        } else {
            // Moves on without a network call, so the code sent earlier for this number is the one
            // in use.
            onSubmitStart();
            Log.debug("ll","llllllllllllllll+ bufa ");
        }
    }

    @Override
    public void onVerifyFailed() {
        super.onVerifyFailed();
    }

    @Override
    protected void initViews(View rootView) {
        phoneEdit = (EditText) rootView.findViewById(R.id.et_phone_num);
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneEdit.setText(phoneNum);
        }
        // The 11 passed here is the maximum length given to MaxLengthTextWatcher.
        phoneEdit.addTextChangedListener(new PhoneLengthWatcher(this, phoneEdit, 11));
        String et_text = phoneEdit.getText().toString();
        // Puts the cursor after any prefilled digits.
        phoneEdit.setSelection(et_text.length());
        int startSelection = phoneEdit.getSelectionStart();
        phoneEdit.setFocusable(true);
        phoneEdit.requestFocus();
        nextButton = (TextView) rootView.findViewById(R.id.next_button);
        nextButton.setOnClickListener(new NextClickListener(this));
        // Sets the first enabled state from the prefill, before any typing fires the watcher.
        updateNextButton();
    }

    /**
     * Disables first and re-enables only when the field has text, so an empty field always ends
     * disabled.
     */
    final void updateNextButton() {
        setButtonEnabled(false);
        if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
            setButtonEnabled(true);
        }
    }

    @Override
    protected void setButtonEnabled(boolean enabled) {
        super.setButtonEnabled(enabled);
    }
    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

/**
 * Keeps the number that was actually requested, so that on success it can be compared with the
 * mobile stored in register info before that value is overwritten.
 */
private static final class SendCodeCallbacks extends AbstractApiCallbacks<Meta> {
    final RegisterPhoneNumFragment fragment;
    final String phone;

    SendCodeCallbacks(final RegisterPhoneNumFragment fragment, final String phone) {
        super();
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    protected void onSuccessResult(final Meta meta) {
        this.fragment.hideKeyboard();
        this.fragment.onVerifyFailed();
        if (!TextUtils.isEmpty(this.fragment.getRegisterInfo().getMobile())
                && !TextUtils.equals(this.fragment.getRegisterInfo().getMobile(), this.phone)) {
            this.fragment.getRegisterInfo().setChangePhoneNum(true);
        }
        // Starts a new window for counting sends when none has been recorded (0L) or the number
        // changed.
        if (this.fragment.getRegisterInfo().getFirstSendCodeForFive() == 0L
                || (!TextUtils.isEmpty(this.fragment.getRegisterInfo().getMobile())
                && !TextUtils.equals(this.fragment.getRegisterInfo().getMobile(), this.phone))) {
            this.fragment.getRegisterInfo().setFirstSendCodeForFive(System.currentTimeMillis());
        }
        // Resets the error count after a fresh send once it has reached 3 or the number changed.
        // For example, 3 errors on the same number go back to 0, which lets the 60 s rule in
        // onSubmitClick pass again later.
        if (this.fragment.getRegisterInfo().getCodeErrorCount() == 3
                || (!TextUtils.isEmpty(this.fragment.getRegisterInfo().getMobile())
                && !TextUtils.equals(this.fragment.getRegisterInfo().getMobile(), this.phone))) {
            this.fragment.getRegisterInfo().setCodeErrorCount(0);
        }
        this.fragment.getRegisterInfo().setMobile(this.phone);
        this.fragment.getRegisterInfo().setHaveSendCode(true);
        this.fragment.getRegisterInfo().setSendCodeTime(System.currentTimeMillis());
        // Also stamps the global countdown timestamp in Variables, alongside the per-registration
        // send time.
        Variables.setCountDownTimeStamp(System.currentTimeMillis());
        this.fragment.onSubmitStart();
    }

    @Override
    protected void onResponse(final ApiResponse<Meta> apiResponse) {
        super.onResponse(apiResponse);
        ResponseMessage.showResponseError(AppContext.getContext(), apiResponse);
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
        // Uses the same tag as onLoadStart, so dismissByTag finds the dialog that was shown there.
        LoadingDialogFragment.dismissByTag(this.fragment.getFragmentManager(), "RegisterPhoneNumFragment");
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        LoadingDialogFragment.newInstance("").showByTag(this.fragment.getFragmentManager(), "RegisterPhoneNumFragment");
    }
}

private static final class SendCodeRequest extends SimpleRequest {
    final RegisterPhoneNumFragment fragment;

    SendCodeRequest(final RegisterPhoneNumFragment fragment, final Context context, final LoaderManager loaderManager,
            final AbstractApiCallbacks abstractApiCallbacks) {
        super(context, loaderManager, abstractApiCallbacks);
        this.fragment = fragment;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        // POST to this path. The only parameter is mobile, added in sendVerifyCode.
        return "v2/mobile/verify";
    }

    public void sendVerifyCode(final String mobile) {
        // mobile is added only when it is non-empty.
        if (!TextUtils.isEmpty(mobile)) {
            getParams().put("mobile", mobile);
        }
        load();
    }

}

private static final class PhoneLengthWatcher extends MaxLengthTextWatcher {
    final RegisterPhoneNumFragment fragment;

    PhoneLengthWatcher(final RegisterPhoneNumFragment fragment, final EditText editText, final int maxLength) {
        super(editText, maxLength);
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        super.afterTextChanged(editable);
        // More than 10 characters means the field holds the full 11 digits, and at that point the
        // keyboard is hidden.
        if (editable.length() > 10) {
            this.fragment.hideKeyboard();
        }
        this.fragment.updateNextButton();
    }
}

private static final class NextClickListener implements View.OnClickListener {
    final RegisterPhoneNumFragment fragment;

    NextClickListener(final RegisterPhoneNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // The next button calls clearState, not onSubmitClick.
        this.fragment.clearState();
    }
}
}
