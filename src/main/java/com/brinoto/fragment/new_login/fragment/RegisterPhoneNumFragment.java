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

/**
 * Registration step that takes the phone number and requests a verification code before moving on.
 */
public class RegisterPhoneNumFragment extends NewRegisterBaseFragment{

    private EditText phoneEdit;
    private String phoneNum;
    private TextView nextButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_register_phone_num;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored account number wins; the SIM line number is read only when none is saved.
        phoneNum = Preferences.getInstance(getActivity()).getUserAccount();
        //获得手机号码
        if(TextUtils.isEmpty(phoneNum)){
            TelephonyManager telephonyManager = (TelephonyManager)AppContext.getContext().getSystemService(
                    Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                phoneNum = telephonyManager.getLine1Number();
            }
        }
        // Drops a leading 86 or +86 country code, e.g. "8613812345678" or "+8613812345678" becomes
        // "13812345678".
        if (!TextUtils.isEmpty(phoneNum)) {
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
        // && binds tighter than ||. A new code is sent when over 60 s (60 * 1000 ms) have passed
        // since the last send with fewer than 3 code errors, or when the entered number differs
        // from the stored one.
        if ((System.currentTimeMillis() - getRegisterInfo().getSendCodeTime() > 60 * 1000) && (getRegisterInfo().getCodeErrorCount() < 3)
                || !TextUtils.isEmpty(getRegisterInfo().getMobile())  && !TextUtils.equals(getRegisterInfo().getMobile(), phone)) {
            //如果手机号不同, 第五次发验证码不算，可以重新计数
            new RegisterPhoneNumFragment$2(this, getActivity(), getLoaderManager(),
                    new RegisterPhoneNumFragment$1(this, phone)).sendVerifyCode(phone);

        } else {
            // Otherwise the step moves on and reuses the code already sent for this number.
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
        // Passes 11 as the length limit for the watcher.
        phoneEdit.addTextChangedListener(new RegisterPhoneNumFragment$3(this, phoneEdit, 11));
        // Puts the cursor after any prefilled number.
        String et_text = phoneEdit.getText().toString();
        phoneEdit.setSelection(et_text.length());
        int startSelection = phoneEdit.getSelectionStart();
        phoneEdit.setFocusable(true);
        phoneEdit.requestFocus();
        nextButton = (TextView) rootView.findViewById(R.id.next_button);
        nextButton.setOnClickListener(new RegisterPhoneNumFragment$4(this));
        updateNextButton();
    }

    /**
     * Enabled only while the field has text; the number's format is checked on submit.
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
}
