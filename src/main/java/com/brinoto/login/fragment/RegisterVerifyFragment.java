/*
 * Lets the user enter a mobile verification code, ask for a new one and submit it. Typing toggles
 * the clear button and the next action, and the GO key or onNextClicked sends the code through
 * VerifyMobileCodeRequest. The send button asks for a new code through VerifyMobileRequest. Its
 * label and enabled state are driven by the MobileCodeTimer in countDownTimer, which
 * VerifyMobileCallbacks replaces after each successful request while recording a timestamp in
 * Variables. onPageShown reads that timestamp to resume the remaining wait, and countDownSeconds
 * starts at 60 but is replaced in onCreate by the cached constants.
 */
package com.brinoto.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.login.request.VerifyMobileCodeRequest;
import com.brinoto.login.request.VerifyMobileRequest;
import com.brinoto.model.ApiConstants;
import com.brinoto.prefs.Preferences;
import com.brinoto.utils.Toaster;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;

public class RegisterVerifyFragment extends RegisterBaseFragment implements View.OnClickListener{

    EditText codeInput;
    /**
     * Package-visible so MobileCodeTimer and the callback classes can set its text and enabled
     * state.
     */
    TextView sendButton;
    private TextView mobileHint;
    View clearButton;

    private String mobile;

    /**
     * Set when onPageShown resumes a partly elapsed countdown, and cleared in onActivityCreated.
     */
    private boolean counting;

    /**
     * Shared with VerifyMobileCallbacks, which cancels and replaces it. Cancel the old timer
     * before replacing it, or two timers would write to the button.
     */
    MobileCodeTimer countDownTimer;
    /**
     * Last submitted code, put back into the input when the views are built again.
     */
    private String code;
    int countDownSeconds = 60;   //验证码倒计时


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_verify;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cacheData = Preferences.get(AppContext.getContext()).getConstants();

        // With no cached constants, or when they do not parse to a non-null value, the 60-second
        // default stays.
        if (!TextUtils.isEmpty(cacheData)) {
            ApiConstants apiConstants = ApiConstants.fromJson(cacheData);
            if (null != apiConstants) {
                countDownSeconds = apiConstants.getMobileCodeCountDown();
            }
        }
    }

    @Override
    protected void initViews(View rootView) {

        codeInput = (EditText) rootView.findViewById(R.id.register_code_input);
        sendButton = (TextView) rootView.findViewById(R.id.code_send_btn);
        mobileHint = (TextView) rootView.findViewById(R.id.test_mobile);
        clearButton = rootView.findViewById(R.id.input_clean);

        // The button starts disabled, and onPageShown decides when it becomes usable.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        setupEditorAction();

        codeInput.setText(code);
        // Puts the cursor after the last character of the restored code.
        codeInput.setSelection(codeInput.getText().toString().length());

        codeInput.addTextChangedListener(new CodeTextWatcher(this));

        codeInput.setEnabled(true);
    }


    @Override
    public void onResume() {
        super.onResume();

        mobile = getRegisterInfo().getMobile();
        String mobileHintText = String.format(this.getString(R.string.code_has_send), mobile);
        mobileHint.setText(mobileHintText);

        if (getCurrentPosition() == 1) {
            focusInput(codeInput);
        }
    }

    public int getCurrentPosition() {
        return 2;
    }

    @Override
    public void showSoftInput() {
        if (codeInput != null) {
            codeInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

   @Override
    public void onPageShown() {
        mobile = getRegisterInfo().getMobile();
        // mobileHint is null until initViews runs, so a call before then only refreshes the mobile
        // number.
        if (mobileHint != null) {
            sendButton.setEnabled(false);
            String mobileHintText = String.format(AppContext.getContext().getString(R.string.code_has_send), mobile);
            mobileHint.setText(mobileHintText);
            // Milliseconds since VerifyMobileCallbacks last recorded a code request. For example,
            // a request 20 s ago gives 20000.
            long period = System.currentTimeMillis() - Variables.getCountDownTimeStamp();
            if (null != countDownTimer) {
                // If a timer already exists, a gap under 1 ms or over the countdown length ends the
                // wait. The button is enabled and no timer is started.
                if (period < 1L || period > countDownSeconds * 1000L) {
                    sendButton.setEnabled(true);
                    return;
                }
            } else {
                // With no timer yet, the button is enabled here, and a timer is still started
                // below.
                sendButton.setEnabled(true);
            }
            // Example: with 60 seconds and a 20000 ms gap the new timer runs for 40000 ms. A gap
            // of 60000 ms or more keeps the full 60000 ms and leaves counting unchanged.
            long millisInFuture = countDownSeconds * 1000;
            if (period < millisInFuture) {
                millisInFuture -= period;
                counting = true;
            }
            if (null != countDownTimer) {
                // The old timer is cancelled so only the new one updates the button.
                countDownTimer.cancel();
            }
            countDownTimer = new MobileCodeTimer(this, millisInFuture, 1 * 1000L);
            countDownTimer.start();
        }
    }

    /**
     * 自动弹出软键盘
     *
     * @param editText EditText
     */
    private void focusInput(EditText editText) {
        // Focus and the keyboard are requested 500 ms later through the fragment's handler.
        handler.postDelayed(new FocusInputRunnable(this, editText), 500);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clears the flag that onPageShown set, once the activity is created again.
        if (counting) {
            counting = false;
        }
    }

    /**
     * 监听软键盘中的提交按钮点击
     */
    private void setupEditorAction() {
        codeInput.setOnEditorActionListener(new GoActionListener(this));
    }

    /**
     * 获取验证码
     *
     * @return 验证码
     */
    private String getCodeText() {
        return codeInput.getText().toString();
    }

    @Override
    public void hideSoftInput() {
        if (getView() != null) {
            InputMethodManager imm = (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
        }
    }

    @Override
    protected void onNextClicked() {
        // The code is saved so initViews can restore it, and it is read before the keyboard is
        // hidden.
        code = getCodeText();
        mobile = getRegisterInfo().getMobile();
        hideSoftInput();
        // An empty code and an empty mobile each show a toast and send nothing. The code is
        // checked first.
        if (TextUtils.isEmpty(code)) {
            Toaster.show(AppContext.getContext(), R.string.empty_true_name_msg);
        } else if (TextUtils.isEmpty(mobile)) {
            Toaster.show(AppContext.getContext(), R.string.empty_mobile_msg);
        } else {
            // The code goes into the shared register info before the request is sent.
            getRegisterInfo().setCode(code);
            new VerifyMobileCodeRequest(getActivity(), getLoaderManager(), new VerifyMobileCodeCallbacks(RegisterVerifyFragment.this)).submitCode(mobile, code);
        }
    }

    @Override
    protected void goNext() {
        // Called by VerifyMobileCodeCallbacks on success. It stops the countdown and re-enables
        // the send button with the to_next label, as MobileCodeTimer.onFinish does.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }

        // 恢复倒计时
        sendButton.setEnabled(true);
        sendButton.setText(AppContext.getContext().getResources().getString(R.string.to_next));
    }


    /**
     * 请求验证码
     */
    private void requestMobileCode() {
        hideSoftInput();
        mobile = getRegisterInfo().getMobile();

        // The new countdown and its timestamp are set by VerifyMobileCallbacks once this request
        // succeeds.
        new VerifyMobileRequest(getActivity(), getLoaderManager(), new VerifyMobileCallbacks(RegisterVerifyFragment.this)).submitMobile(mobile);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before destruction so it stops calling back into this fragment.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_clean:
                // Clearing the text also fires CodeTextWatcher, which hides the clear button and
                // disables next.
                codeInput.setText("");
                break;
            case R.id.code_send_btn:
                requestMobileCode();
                break;
        }
    }

/**
 * Ties the clear button's visibility and the next action's enabled state to whether the input has
 * any text.
 */
private static final class CodeTextWatcher implements TextWatcher {
	final RegisterVerifyFragment fragment;

	CodeTextWatcher(RegisterVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The clear button is VISIBLE only when there is text, otherwise INVISIBLE, which keeps its
		// space. Next follows the same rule.
		boolean visible = editable.length() > 0;
		this.fragment.clearButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		boolean enabled = editable.length() > 0;
		this.fragment.setNextEnabled(enabled);
	}

	@Override
	public void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
	}
}

/**
 * Runs after the delay in focusInput. It re-enables the input, makes it focusable in touch mode,
 * focuses it and opens the keyboard.
 */
private static final class FocusInputRunnable implements Runnable {
	final RegisterVerifyFragment fragment;
	final EditText editText;

	FocusInputRunnable(RegisterVerifyFragment fragment,
			EditText editText) {
		this.fragment = fragment;
		this.editText = editText;
	}

	@Override
	public void run() {
		this.fragment.codeInput.setEnabled(true);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		this.fragment.showSoftInput();
	}
}

/**
 * Submits the code when the keyboard's GO action is pressed, and ignores every other action.
 */
private static final class GoActionListener implements TextView.OnEditorActionListener {
	final RegisterVerifyFragment fragment;

	GoActionListener(RegisterVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId,
			KeyEvent event) {
		// Returning false leaves the default editor handling in place.
		if (actionId == EditorInfo.IME_ACTION_GO)
			this.fragment.onNextClicked();
		return false;
	}
}
}
