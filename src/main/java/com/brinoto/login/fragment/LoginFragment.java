/*
 * Reads the phone number and password from the layout and checks that neither is empty. It then
 * saves the number in Preferences and starts a LoginRequest whose LoginCallbacks handle the
 * result. The forgotten-password link passes the typed number on instead.
 */
package com.brinoto.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.ActionBarConfigurer;
import com.brinoto.fragment.ForgetPasswordFragment;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.login.callback.LoginCallbacks;
import com.brinoto.login.request.LoginRequest;
import com.brinoto.prefs.Preferences;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;

/**
 * Log in with phone number and password. LoginCallbacks stores the ticket and opens home; a
 * forgotten password opens ForgetPasswordFragment with the typed number.
 */
public class LoginFragment extends JiemoFragment implements View.OnClickListener {

    EditText phoneInput;
    EditText passwordInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        phoneInput = (EditText) view.findViewById(R.id.login_phone);
        passwordInput = (EditText) view.findViewById(R.id.login_password);
        // Both clickable views share onClick, which tells them apart by id.
        view.findViewById(R.id.login_button).setOnClickListener(this);
        view.findViewById(R.id.login_forget_password).setOnClickListener(this);
        return view;
    }

    @Override
    public String getTitle() {
        return AppContext.getContext().getString(R.string.login_title);
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                login();
                break;
            case R.id.login_forget_password:
                Bundle args = new Bundle();
                // The number is trimmed and may be empty; the next screen gets it under phone_nub.
                args.putString("phone_nub", phoneInput.getText().toString().trim());
                FragmentUtils.startFragmentActivityFromView(getActivity(), ForgetPasswordFragment.class, args, v);
                break;
            default:
                break;
        }
    }

    void login() {
        // The phone number is trimmed but the password is taken as typed, so spaces count as part
        // of it.
        String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // The phone is checked first, so when both fields are empty only the phone toast shows.
        if (TextUtils.isEmpty(phone)) {
            Toaster.show(AppContext.getContext(), R.string.toast_empty_phone);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toaster.show(AppContext.getContext(), R.string.toast_empty_password);
            return;
        }
        hideSoftInput();
        // The account is saved before the request runs, so it is kept even when login fails.
        Preferences.get(getActivity()).setUserAccount(phone);
        // The callbacks must exist before the request, which takes them in its constructor;
        // setRequest then links them back to the request.
        LoginCallbacks callbacks = new LoginCallbacks(this);
        LoginRequest request = new LoginRequest(getActivity(), getLoaderManager(), callbacks);
        callbacks.setRequest(request);
        // Only the encoded password is sent.
        request.perform(phone, Utils.encodePassword(password));
    }
}
