/*
 * Collects the registration fields and checks the phone number and password in order. Once both
 * pass, it writes the number, password, name and gender into the shared register info before
 * asking for the SMS code.
 */
package com.brinoto.login.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.login.request.VerifyMobileRequest;
import com.brinoto.model.Gender;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;

/**
 * First page of the password registration: name, gender, phone number and password (the holder
 * checks name and gender before it submits). Next sends the SMS code to the number
 * ("mobile/verify"); RegisterAccountEditCallbacks moves on when it is sent.
 */
public class RegisterAccountEditFragment extends RegisterBaseFragment {

    EditText phoneInput;
    EditText passwordInput;
    EditText nameInput;
    RadioGroup genderGroup;
    VerifyMobileRequest request;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_account_edit;
    }

    @Override
    protected void initViews(View v) {
        phoneInput = (EditText) v.findViewById(R.id.register_phone_input);
        passwordInput = (EditText) v.findViewById(R.id.register_password_input);
        nameInput = (EditText) v.findViewById(R.id.register_name_input);
        genderGroup = (RadioGroup) v.findViewById(R.id.rg_gender);
        // Prefills the number only when the register info exists and holds a non-empty one.
        if (getRegisterInfo() != null && !TextUtils.isEmpty(getRegisterInfo().getMobile())) {
            phoneInput.setText(getRegisterInfo().getMobile());
        }
    }

    @Override
    protected void onNextClicked() {
        String phone = phoneInput.getText().toString().trim();
        // The password is trimmed before the checks, so spaces at either end never reach the
        // encoded value.
        String password = passwordInput.getText().toString().trim();
        // Checks stop at the first failure, each with its own toast: empty phone, bad format,
        // empty password, invalid password.
        if (TextUtils.isEmpty(phone)) {
            Toaster.show(AppContext.getContext(), R.string.phone_adress_null);
        } else if (!Utils.isMobileNumber(phone)) {
            Toaster.show(AppContext.getContext(), R.string.phone_format_error);
        } else if (TextUtils.isEmpty(password)) {
            Toaster.show(AppContext.getContext(), R.string.input_pwd);
        } else if (!Utils.isPasswordValid(password)) {
            Toaster.show(AppContext.getContext(), R.string.pwd_tips);
        } else {
            getRegisterInfo().setMobile(phone);
            getRegisterInfo().setPassword(Utils.encodePassword(password));
            // The name is stored trimmed and is not checked here.
            getRegisterInfo().setName(nameInput.getText().toString().trim());
            int gender = genderGroup.getCheckedRadioButtonId();
            // An unchecked group returns -1, which maps to Gender.None.
            getRegisterInfo().setGender(gender == R.id.male ? Gender.Male.getValue() : gender == R.id.female ? Gender.Female.getValue() : Gender.None.getValue());
            hideSoftInput();
            request = new VerifyMobileRequest(getActivity(), getLoaderManager(), new RegisterAccountEditCallbacks(this));
            request.submitMobile(phone);
        }
    }
}
