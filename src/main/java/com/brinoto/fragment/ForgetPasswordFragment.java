/*
 * Resets an account password by phone: the user enters a phone number, requests a verification
 * code, then submits the code with a new password typed twice. Text watchers on the four inputs
 * keep the reset button enabled only while all four are non-empty. The same watchers keep the
 * send-code button enabled only while the phone is non-empty and the resend cooldown has elapsed.
 * The cooldown length comes from stored server constants in onCreate, and initData reads a
 * millisecond timestamp from Variables and restarts a ResendCodeTimer when that timestamp is still
 * inside the cooldown. One onClick switch routes taps to sendMobileCode, submitReset or the clear
 * actions, and a successful reset finishes the activity and zeroes the stored timestamp.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.SystemMessageHelper;
import com.brinoto.api.request.ResetPasswordMobileRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.login.fragment.RegisterHolderFragment;
import com.brinoto.login.request.VerifyMobileRequest;
import com.brinoto.model.ApiConstants;
import com.brinoto.prefs.Preferences;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;
import com.brinoto.widget.JiemoDialogBuilder;

public class ForgetPasswordFragment extends JiemoFragment implements View.OnClickListener
{
    /**
     * Used as the fragment-manager tag for the loading dialog, so the show in onLoadStart and the
     * dismiss in onLoadEnd address the same dialog.
     */
    static final String TAG = ForgetPasswordFragment.class.getSimpleName();
    TextView sendCodeButton;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private TextView resetButton;
    View clearPhoneButton;
    View clearPasswordButton;
    View clearConfirmButton;
    ScrollView scrollView;

    /**
     * Held so an existing timer can be cancelled before a new one replaces it, and again in
     * onDestroy.
     */
    ResendCodeTimer countDownTimer;
    /**
     * Cooldown between code sends in milliseconds; it stays 0 when no constants are stored or they
     * fail to parse, so the cooldown check passes at once.
     */
    int countDownMillis;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String constants = Preferences.get(AppContext.getContext()).getConstants();
        if (!TextUtils.isEmpty(constants))
        {
            ApiConstants apiConstants = ApiConstants.fromJson(constants);
            if (apiConstants != null)
            {
                // The constant is in seconds, e.g. 60 becomes 60000 ms.
                countDownMillis = apiConstants.getMobileCodeCountDown() * 1000;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_forget_password, container, false);
        resetButton = (TextView) view.findViewById(R.id.button_retrieve);
        phoneInput = (EditText) view.findViewById(R.id.editText_phone);
        clearPhoneButton = view.findViewById(R.id.clear_phone);
        codeInput = (EditText) view.findViewById(R.id.code);
        passwordInput = (EditText) view.findViewById(R.id.password);
        clearPasswordButton = view.findViewById(R.id.clear_password);
        confirmPasswordInput = (EditText) view.findViewById(R.id.editText_confirm_password);
        clearConfirmButton = view.findViewById(R.id.clear_confirm_password);
        sendCodeButton = (TextView) view.findViewById(R.id.button_send_code);
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);

        return view;
    }

    /**
     * Read once in initData; the send-button check and the resume logic both compare the current
     * time against this copy, not against Variables directly.
     */
    long resetPasswordTimeCount;

    @Override
    protected void initData()
    {
        resetPasswordTimeCount = Variables.getResetPasswordTimeCount();


        // Starts disabled because the phone field starts empty; the phone watcher re-evaluates it
        // on every edit.
        sendCodeButton.setEnabled(false);
        phoneInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Needs a non-empty phone and an elapsed cooldown; e.g. with a 60000 ms cooldown
                // and a send 45000 ms ago, 45000 < 60000 keeps it disabled even while typing.
                sendCodeButton.setEnabled((s.length() > 0)
                        && ((System.currentTimeMillis() - resetPasswordTimeCount) >= countDownMillis));
                // The phone is one of the four fields the reset button depends on, so every
                // watcher re-runs this check.
                updateResetButton();
                clearPhoneButton.setVisibility((s.length() > 0) ? View.VISIBLE : View.INVISIBLE);
            }
        });
        codeInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                updateResetButton();
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                updateResetButton();
                clearPasswordButton.setVisibility((s.length() > 0) ? View.VISIBLE : View.INVISIBLE);
            }
        });
        confirmPasswordInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                updateResetButton();
                clearConfirmButton.setVisibility((s.length() > 0) ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // Shared by the three lower fields; gaining focus scrolls the scroll view down to the
        // field's bottom edge so the field is brought into view.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    scrollView.smoothScrollTo(0, v.getBottom());
                }
            }
        };
        codeInput.setOnFocusChangeListener(focusChangeListener);
        passwordInput.setOnFocusChangeListener(focusChangeListener);
        confirmPasswordInput.setOnFocusChangeListener(focusChangeListener);


        sendCodeButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        clearConfirmButton.setOnClickListener(this);

        // Resume the resend countdown if the last code was sent recently
        if((System.currentTimeMillis() - resetPasswordTimeCount) < countDownMillis)
        {
            // Cancels any running timer first so two timers never drive the button at once.
            if (countDownTimer != null)
            {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Runs only the remaining part of the cooldown with one-second ticks; e.g. a 60000 ms
            // cooldown and a send 20000 ms ago give a 40000 ms timer.
            countDownTimer = new ResendCodeTimer(this
                    , countDownMillis - (System.currentTimeMillis() - resetPasswordTimeCount)
                    , 1000);
            countDownTimer.start();
        }

        new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
            }
        };
    }

    /**
     * Checks only that all four trimmed fields are non-empty; format and match checks wait for
     * submitReset, so an enabled button can still lead to an error toast.
     */
    final void updateResetButton() {
        resetButton.setEnabled(!TextUtils.isEmpty(getPhone())
                && !TextUtils.isEmpty(getCode())
                && !TextUtils.isEmpty(getPassword())
                && !TextUtils.isEmpty(getConfirmPassword()));
    }

    /**
     * Checks empty, then mobile format, then network, toasting only the first failure; returns
     * true only when all three pass. Both sending a code and resetting go through it.
     */
    private boolean validatePhone() {
        boolean result = false;
        String phoneNumber = getPhone();
        if (TextUtils.isEmpty(phoneNumber))
        {
            Toaster.show(AppContext.getContext(), R.string.phone_adress_null);
        } else if (!Utils.isMobileNumber(phoneNumber))
        {
            Toaster.show(AppContext.getContext(), R.string.phone_format_error);
        } else if (!NetworkUtil.checkConnection())
        {
            Toaster.show(AppContext.getContext(), R.string.no_network);
        } else
        {
            result = true;
        }
        return result;
    }

    protected void sendMobileCode() {
        if (validatePhone()) {
            // The anonymous subclass changes only the endpoint path and reuses
            // VerifyMobileRequest's submission, with responses going to ForgetPasswordCallbacks
            // built on this fragment.
            final VerifyMobileRequest request = new VerifyMobileRequest(getActivity(),
                    getLoaderManager(), new ForgetPasswordCallbacks(this)) {
                @Override
                public String getPath() {
                    return "password/mobile/code";
                }
            };
            request.submitMobile(getPhone());
            // Disabled right after submitting so repeated taps do not resend while the request is
            // running.
            sendCodeButton.setEnabled(false);
        }

    }

    final String getPhone() {
        return phoneInput.getText().toString().trim();
    }

    /**
     * Validation order is phone, empty password, empty confirmation, the password rule on the
     * first field, then equality; only the first failing check shows a toast and no request is
     * made.
     */
    private void submitReset() {
        if (validatePhone()) {
            String password = getPassword();
            String confim_password = getConfirmPassword();
            if (TextUtils.isEmpty(password)) {
                Toaster.show(AppContext.getContext(),R.string.input_pwd);
            } else if (TextUtils.isEmpty(confim_password)) {
                Toaster.show(AppContext.getContext(),R.string.confirm_your_pwd);
            } else if (!(Utils.isPasswordValid(password))) {
                Toaster.show(AppContext.getContext(),R.string.pwd_tips);
            } else if (!StringUtils.equalsNullSafe(getPassword(), getConfirmPassword())){
                Toaster.show(AppContext.getContext(),R.string.two_pwd_no_equel);
            } else {
                final ResetPasswordMobileRequest request = new ResetPasswordMobileRequest(getActivity(),
                        getLoaderManager(), new AbstractApiCallbacks<String>() {
                    @Override
                    public void onLoadStart() {
                        super.onLoadStart();
                        // Shown under TAG so onLoadEnd can find and dismiss this exact dialog.
                        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.resetting_password).showByTag(getFragmentManager(), TAG);
                    }

                    @Override
                    public void onLoadEnd() {
                        super.onLoadEnd();
                        // The dismissal is posted through the fragment's handler, so it runs after
                        // the current callback has returned.
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                LoadingDialogFragment.dismissByTag(getFragmentManager(), TAG);
                            }
                        });
                    }

                    @Override
                    protected void onResponse(ApiResponse<String> response) {
                        super.onResponse(response);
                        // Toasts the message that SystemMessageHelper maps from the response's
                        // meta code.
                        Toaster.show(AppContext.getContext(),
                                SystemMessageHelper.getMessage(response.getMetaCode()));
                    }

                    @Override
                    protected void onSuccessResult(String s) {
                        Toaster.showLong(AppContext.getContext(),R.string.reset_pwd_success);
                        getActivity().finish();
                        // Zeroing the stored timestamp makes the next visit compute now minus 0,
                        // which exceeds any cooldown, so no countdown resumes.
                        Variables.setResetPasswordTimeCount(0);
                    }
                });
                // The confirmation value is sent because it equals the password at this point; it
                // is encoded by Utils.encodePassword before leaving the device.
                request.reset(getPhone(), getCode(), Utils.encodePassword(confim_password));
            }
        }
    }

    private String getCode() {
        return codeInput.getText().toString().trim();
    }

    private String getConfirmPassword() {
        return confirmPasswordInput.getText().toString().trim();
    }

    private String getPassword() {
        return passwordInput.getText().toString().trim();
    }

    @Override
    public void onDestroy()
    {
        // Stops the timer so it no longer ticks once the fragment is destroyed.
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer()
    {
        return new StandardActionBar(this)
        {

            @Override
            public String getTitle()
            {
                return AppContext.getContext().getString(R.string.reset_password);
            }

            @Override
            public boolean isActionBarVisible()
            {
                return true;
            }
        };
    }

    final void showNotRegisteredDialog() {
        // The positive button replaces this screen with RegisterHolderFragment and passes the
        // typed phone under the key "phone_nub" so it can be prefilled.
        new JiemoDialogBuilder(getActivity()).setMessage(R.string.phone_not_registered).setPositiveButton(R.string.register_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle args = new Bundle();
                args.putString("phone_nub",getPhone());
                FragmentUtils.replaceFragment(getFragmentManager(), new RegisterHolderFragment(), args);
            }
        }).show().show();
    }

    @Override
    public void onClick(View v) {
        // One handler serves all five buttons by view id; clearing a field sets empty text, which
        // fires its watcher to hide the clear button and disable the reset button.
        switch (v.getId())
        {
            case R.id.button_send_code:
                sendMobileCode();
                break;
            case R.id.button_retrieve:
                submitReset();
                break;
            case R.id.clear_phone:
                phoneInput.setText("");
                break;
            case R.id.clear_password:
                passwordInput.setText("");
                break;
            case R.id.clear_confirm_password:
                confirmPasswordInput.setText("");
                break;
        }
    }

}
