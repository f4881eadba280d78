/*
 * Runs the verification-code step of phone registration: it requests an SMS or voice code, checks
 * the code the user types, and on a returned ticket stores the login and opens the main tab. Two
 * countdown timers and a handler loop share the timing state. The send timer gates the resend
 * button for 60 s. The handler re-posts message 2 every second to expire a code five minutes after
 * its first send. The expire timer runs the five-minute lockout after three wrong codes.
 * Timestamps kept in Variables let onNextStep and startExpireCountDown resume a countdown partway
 * through instead of restarting it.
 */
package com.brinoto.fragment.new_login.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.RequestParams;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.db.DatabaseManager;
import com.brinoto.fragment.new_login.request.RegisterVerifyCodeRequest;
import com.brinoto.jiemopush.PushService;
import com.brinoto.model.Meta;
import com.brinoto.model.logmodel.LoginResult;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.SendMessageController;
import com.brinoto.service.StartupService;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Log;
import com.brinoto.utils.MaxLengthTextWatcher;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.JiemoCommonDialogBuilder;
import com.brinoto.widget.JiemoDialogBuilder;

public class RegisterCodeFragment extends NewRegisterBaseFragment implements View.OnClickListener {
    EditText codeEditText;
    String mobile;
    /**
     * Last text from the code field, refreshed by the text watcher and sent as-is by verifyCode;
     * on success it is copied into the register info.
     */
    String code;
    /**
     * Length of the resend cooldown; multiplied by 1000 it gives the 60000 ms that the send timer
     * runs after each successful send.
     */
    int resendIntervalSeconds = 60;
    /**
     * Cooldown timer for the resend button; every path that starts a new one cancels the old one
     * first, so only one runs at a time.
     */
    SendCodeCountDown sendCodeTimer;
    /**
     * Five-minute lockout timer started by startExpireCountDown; it is cancelled whenever a new
     * code is sent or the step is submitted.
     */
    CodeExpireCountDown codeExpireTimer;
    TextView resendButton;
    /**
     * Set when onNextStep resumes a partly elapsed cooldown and reset in onActivityCreated; the
     * shown code reads it nowhere else.
     */
    private boolean countDownResumed;
    TextView hintText;
    private TextView nextButton;
    private TextView voiceCodeButton;
    private TextView smsCodeButton;
    private TextView cancelButton;
    private RegisterVerifyCodeRequest verifyRequest;
    /**
     * Built on the first resend tap and then reused, so later taps only refresh the tip visibility
     * and reshow it.
     */
    private BaseDialog codeDialog;
    private View dialogView;
    /**
     * Code lifetime and lockout length; times 1000 it gives the 300000 ms default for the expire
     * timer.
     */
    private int expireSeconds = 300;
    private TextView agreementText;
    private View dialogTipView;
    /**
     * Bound to the looper of the thread that builds the fragment, so message 2 and the post-login
     * Runnable run on that thread.
     */
    Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each tick checks for expiry first, then lets onSkip decide whether to schedule
                // the next tick; once expiry zeroes the first-send time, onSkip stops the loop.
                case 2:
                    com.brinoto.utils.Log.debug("lll", "l++++++++++++++++倒计时");
                    checkCodeExpired();
                    onSkip();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onSkip() {
        super.onSkip();
        if(getRegisterInfo().getFirstSendCodeForFive()==0){
            handler.removeMessages(2);
            com.brinoto.utils.Log.debug("lll","++++++++++++++++++++++++不发msg了");
            return;
        }else if (!handler.hasMessages(2)){
            handler.sendEmptyMessageDelayed(2,1000);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_mobile_code;
    }


    protected void onLoginFinished() {

    }


    @Override
    protected void initViews(View view) {
        super.initViews();
        nextButton = (TextView) view.findViewById(R.id.login_register_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearState();
            }
        });
        mobile = getRegisterInfo().getMobile();
        codeEditText = (EditText) view.findViewById(R.id.input_code);
        resendButton = (TextView) view.findViewById(R.id.login_resend_code);
        hintText = (TextView) view.findViewById(R.id.login_resend_hint);
        agreementText = (TextView) view.findViewById(R.id.login_agreement);
        agreementText.setOnClickListener(this);
        resendButton.setOnClickListener(this);

        codeEditText.addTextChangedListener(new MaxLengthTextWatcher(codeEditText, 4) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                code = codeEditText.getText().toString();
                com.brinoto.utils.Log.debug("lll", "++++++++++++"+getRegisterInfo().getCodeErrorCount()+"+++++++++"+getRegisterInfo().isHaveSendCode());
                if(getRegisterInfo().getCodeErrorCount() == 3 || !getRegisterInfo().isHaveSendCode()){
                    setButtonEnabled(false);
                    return;
                }
                // Length above 3 means four or more characters, the point at which the code is
                // treated as complete.
                if (s.length() > 3) {
                    //自动让软键盘收起
                    hideKeyboard();
                    setButtonEnabled(true);
                } else {
                    setButtonEnabled(false);
                }
            }

        });
        setButtonEnabled(false);
    }
    @Override
    public void onRegisterFailed() {
        super.onRegisterFailed();
        com.brinoto.utils.Log.debug("llll", "++++++++++++"+getRegisterInfo().isChangePhoneNum());
        if (getRegisterInfo().isChangePhoneNum()) {
            codeEditText.setText("");
            getRegisterInfo().setChangePhoneNum(false);
        }

    }



    @Override
    public void onPause() {
        super.onPause();

        // The keyboard is hidden on pause so it does not stay open over the next screen.
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPrevStep() {
        super.onPrevStep();
        startExpireCountDown();
    }


    public int getCurrentPosition() {
        return 3;
    }

    @Override
    public void onNextStep() {
        mobile = getRegisterInfo().getMobile();
        hintText.setText("验证码已发送至 " + mobile + "，");
        if (codeExpireTimer != null) {
            codeExpireTimer.cancel();
        }
        long elapsed = System.currentTimeMillis() - Variables.getCountDownTimeStamp();
        if (sendCodeTimer != null) {
            // With an existing timer, an elapsed time outside 1..60000 ms means the cooldown is
            // over or the clock is inconsistent, so resend is enabled and no timer starts.
            if (elapsed < 1 || elapsed > 60000) {
                resendButton.setEnabled(true);
                return;
            }
        } else {
            // With no timer yet, resend is enabled but the method goes on. An elapsed time of
            // 60000 ms or more then keeps the full 60000 ms and starts a fresh countdown.
            resendButton.setEnabled(true);
        }
        long ms = resendIntervalSeconds * 1000;
        if (elapsed < ms) {
            ms = ms - elapsed;
            countDownResumed = true;
        }
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
        sendCodeTimer = new SendCodeCountDown(this, ms, 1000L);
        sendCodeTimer.start();
    }



    /**
     * Enters the post-lockout state: it marks no code as sent and zeroes the first-send time,
     * which stops the expiry poll at its next onSkip. It then runs the remaining part of the
     * 300000 ms window as the expire timer.
     */
    final void startExpireCountDown() {
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
        hintText.setText("验证码失效，");
        getRegisterInfo().setHaveSendCode(false);
        getRegisterInfo().setFirstSendCodeForFive(0);
        // The elapsed time is measured from the moment the third wrong code was rejected, plus 100
        // ms. The lockout lasts 300000 ms. For example, 120000 ms elapsed gives elapsed = 120100 and
        // leaves 179900 ms.
        long elapsed = System.currentTimeMillis() - Variables.getsCodeDownTimeStamp() +100;
        Log.debug("jj", "++++++++++++++++" + elapsed);
        if (codeExpireTimer != null) {
            // With an existing timer, an elapsed time outside 1..300000 ms means the lockout has
            // ended, so resend is re-enabled without a new timer.
            if (elapsed < 1 || elapsed > 300000) {// 5分钟过期
                resendButton.setEnabled(true);
                return;
            }
        } else {
            resendButton.setEnabled(true);
        }
        long ms = expireSeconds * 1000;
        // Only the unexpired part is used. Right after the third wrong code the timestamp was just
        // set, so elapsed is about 100 and the timer runs about 299900 ms.
        if (elapsed < ms) {
            ms = ms - elapsed;
        }
        if (codeExpireTimer != null) {
            codeExpireTimer.cancel();
        }
        codeExpireTimer = new CodeExpireCountDown(this, ms, 1000L);
        codeExpireTimer.start();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (countDownResumed) {
            countDownResumed = Boolean.FALSE;
        }
    }

    @Override
    protected void onSubmitStart() {
        if (sendCodeTimer != null)
            sendCodeTimer.cancel();
        if (codeExpireTimer != null)
            codeExpireTimer.cancel();
        resendButton.setEnabled(true);
        resendButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.new_red));
        resendButton.setText(AppContext.getContext().getResources().getString(R.string.register_resend_code));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the user agreement screen, passing a flag the target reads for its entry
            // animation.
            case R.id.login_agreement:

                Bundle bundle = new Bundle();
                bundle.putBoolean("ANIMATION_UP", true);
                FragmentUtils.startFragmentActivityFromView(getActivity(), UserAgreementFragment.class, bundle, null);
                break;
            case R.id.login_resend_code:
                hideKeyboard();
                if (codeDialog == null) {
                    initDialogView();
                    // Negative sizes are the wrap-content constant; the window is then stretched
                    // to full width and anchored to the bottom edge.
                    codeDialog = new JiemoCommonDialogBuilder(getActivity(), R.style.jiemo_Dialog).setBackgroundResource(R.drawable.bg_register_code_dialog).addView(dialogView, -2, -2).setCanceledOnTouchOutside(true).show();
                    WindowManager.LayoutParams p = codeDialog.getWindow().getAttributes();
                    p.width = WindowManager.LayoutParams.MATCH_PARENT;
                    p.verticalMargin = 0;
                    p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    codeDialog.getWindow().setAttributes(p);

                }
                // The tip in the dialog is hidden once an SMS resend has been requested in this
                // registration.
                if (getRegisterInfo().isSendMessageCode()) {
                    dialogTipView.setVisibility(View.GONE);
                } else {
                    dialogTipView.setVisibility(View.VISIBLE);
                }
                if (!codeDialog.isShowing()) {
                    codeDialog.show();
                }
                break;
            // These three ids exist only in the dialog layout, so codeDialog is already built when
            // they are clicked.
            case R.id.login_resend_code_message:

                codeDialog.dismiss();
                // Type 0 requests a text-message code and records that one was asked for; type 1
                // below requests a voice code.
                getRegisterInfo().setSendMessageCode(true);
                requestVerifyCode(0);
                break;
            case R.id.login_resend_code_voice:
                codeDialog.dismiss();
                requestVerifyCode(1);
                break;
            case R.id.login_resend_code_cancel:
                codeDialog.dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pending ticks and both timers are cleared before the fragment goes, so none fire against
        // destroyed views.
        handler.removeMessages(2);
        if (sendCodeTimer != null)
            sendCodeTimer.cancel();
        if (codeExpireTimer != null)
            codeExpireTimer.cancel();
        super.onDestroy();
    }

    private void initDialogView() {

        // The button fields are bound crosswise to the ids, but onClick switches on the id, so the
        // type sent depends only on which id is tapped.
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.login_resend_code_dialog_layout, null);
        voiceCodeButton = (TextView) dialogView.findViewById(R.id.login_resend_code_message);
        dialogTipView = dialogView.findViewById(R.id.login_code_dialog_text);
        smsCodeButton = (TextView) dialogView.findViewById(R.id.login_resend_code_voice);
        cancelButton = (TextView) dialogView.findViewById(R.id.login_resend_code_cancel);
        com.brinoto.utils.Log.debug("oo", "llllllll++++++++++"+getRegisterInfo().isSendMessageCode()+"");
        voiceCodeButton.setOnClickListener(this);
        smsCodeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Posts the mobile number and code type to the verify endpoint. Parameters are added only for
     * a non-empty number; load is called either way.
     */
    private void requestVerifyCode(final int codeType) {
        (new SimpleRequest(this.getActivity(), this.getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            protected void onSuccessResult(Meta meta) {
                // A successful send clears the old input, marks a code as sent and starts a fresh
                // 60000 ms cooldown with the resend button greyed.
                hintText.setText("验证码已发送至 " + mobile + "，");
                resendButton.setEnabled(false);
                resendButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.gray_after_guide));

                codeEditText.setText("");
                getRegisterInfo().setHaveSendCode(true);
                com.brinoto.utils.Log.debug("lll", "++++++++++++++++++++++++++++++++!!!!!!!数据更新");
                getRegisterInfo().setSendCodeTime(System.currentTimeMillis());
                onVerifyFailed();
                setButtonEnabled(false);
                // The five-minute clock is set only on the first send. A resend at minute four
                // leaves it unchanged, so the poll still expires the code about 300000 ms after
                // the first send.
                if(getRegisterInfo().getFirstSendCodeForFive()==0){
                    getRegisterInfo().setFirstSendCodeForFive(System.currentTimeMillis());
                    onSkip();
                }
                if (sendCodeTimer != null){
                    sendCodeTimer.cancel();
                }
                if (codeExpireTimer != null){
                    codeExpireTimer.cancel();
                }
                sendCodeTimer = new SendCodeCountDown(RegisterCodeFragment.this, resendIntervalSeconds * 1000, 1000L);
                sendCodeTimer.start();

                // The send timestamp lets onNextStep resume this cooldown instead of restarting
                // it.
                Variables.setCountDownTimeStamp(System.currentTimeMillis());
            }

            @Override
            protected void onResponse(ApiResponse<Meta> metaApiResponse) {
                super.onResponse(metaApiResponse);
                // After the superclass handles the response, both timers are cancelled and the
                // resend button is reset to enabled red.
                if (sendCodeTimer != null) {
                    sendCodeTimer.cancel();
                }
                if (codeExpireTimer != null) {
                    codeExpireTimer.cancel();
                }
                resendButton.setEnabled(Boolean.TRUE);
                resendButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.new_red));
                resendButton.setText(AppContext.getContext().getResources().getString(R.string.register_resend_code));
            }

            @Override
            public void onLoadEnd() {

                super.onLoadEnd();
            }

            public void onLoadStart() {

                super.onLoadStart();
            }
        }) {
            // The params only take mobile and type when a number is present, so an empty number
            // loads with no parameters.
            public void send(String mobile, int type) {

                if (!TextUtils.isEmpty(mobile)) {
                    RequestParams e = this.getParams();
                    e.put("mobile", mobile);
                    e.put("type", Integer.valueOf(type));
                }
                super.load();
            }

            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }

            protected String getPath() {
                return "v2/mobile/verify";
            }
        }).send(mobile, codeType);
    }


    @Override
    protected void onSubmitClick() {
        AnalyticsManager.getAnalyticsLogger().logEvent("Login_confirmation_login");
        verifyCode();
    }

    private void verifyCode() {
        verifyRequest = (new RegisterVerifyCodeRequest(this.getActivity(), this.getLoaderManager(), new AbstractApiCallbacks<LoginResult>() {
            @Override
            protected void onSuccessResult(LoginResult loginResult) {
                // A successful verify stores the code and zeroes the five-minute clock, which ends
                // the expiry poll.
                getRegisterInfo().setCode(code);
                getRegisterInfo().setFirstSendCodeForFive(0);
                if (!TextUtils.isEmpty(loginResult.getTicket())) {
                    com.brinoto.utils.Log.debug("lll", "成功有票+++++啦啦啦啦啦啦啦+++++++++");
                    String data = loginResult.getTicket();
                    if (Log.debugEnabled) {
                        Log.debug("RegisterCodeFragment", "LoginCallbacks.onSuccess(), loginResult.getUser()=" + loginResult.getUser());
                    }

                    if (TextUtils.isEmpty(data)) {
                        Toaster.show(getActivity(), R.string.error_ticket_empty);
                    } else {
                        // Any prior login is cleared before the new ticket, push registration and
                        // current user are stored. Push startup with the ticket runs only if a
                        // push host is saved in preferences.
                        AuthHelper.getInstance().clearLogin();
                        if (!TextUtils.isEmpty(data)) {
                            String pushHost = Preferences.get(AppContext.getContext()).getString("jiemo_push_host", "");
                            if (!TextUtils.isEmpty(pushHost)) {
                                PushService.startRegister(AppContext.getContext(), data);
                            }

                            Preferences.get(getActivity()).setTicket(data);
                            com.brinoto.service.PushService.from(AppContext.getContext()).registerPush();
                            AuthHelper.getInstance().setCurrentUser(loginResult.getUser());
                            Preferences.get(getActivity()).setUserAccount(getRegisterInfo().getMobile());
                            onLoginSuccess(getActivity());

                            // The main tab opens after a 1000 ms delay, and only if the fragment
                            // is still resumed then. The loading dialog is closed at the same
                            // moment.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    openMainTab(getActivity());

                                    LoadingDialogFragment.dismissByTag(getFragmentManager(), "RegisterCodeFragment");

                                    onLoginDelayed();
                                }
                            }, 1000);
                            // Opens the new user's database, then reloads failed messages and
                            // starts config and read-sync fetches.
                            DatabaseManager.getInstance(AppContext.getContext()).openCurrentUserDatabase();
                            SendMessageController.getInstance().loadFailMsgs();

                            StartupService.startFetchConfig(AppContext.getContext());
                            StartupService.startReadSync(AppContext.getContext());
                        }
                    }
                } else {
                    com.brinoto.utils.Log.debug("lll", "成功没票+++++啦啦啦啦啦啦啦+++++++++");
                    // A success with no ticket resets the timers and resend button and closes the
                    // loading dialog without logging in.
                    onSubmitStart();
                    LoadingDialogFragment.dismissByTag(getFragmentManager(), "RegisterCodeFragment");
                    hideKeyboard();
                }
            }

            @Override
            public void onLoadStart() {
                super.onLoadStart();
                // The loading dialog uses the same tag as every dismissByTag call here, which is
                // how those calls find it.
                LoadingDialogFragment.newInstance("").showByTag(getFragmentManager(), "RegisterCodeFragment");
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
            }

            @Override
            protected void onResponse(ApiResponse<LoginResult> apiResponse) {

                super.onResponse(apiResponse);
                // The loading dialog is closed first for every response, including a null one.
                LoadingDialogFragment.dismissByTag(getFragmentManager(), "RegisterCodeFragment");

                com.brinoto.utils.Log.debug("lll", "++++++++++++++++++"+(apiResponse == null ? "" : apiResponse.getMetaCode()));
                if (apiResponse == null) {
                    Toaster.show(getActivity(), R.string.error_type_network);
                } else if (apiResponse.getMetaCode() == ApiResponseCode.LOGIN_DENIED) {
                    showErrorDialog(apiResponse.getErrorMessage());
                    StatisticsManager.getIntance().addLogWithResponse("RegisterCodeFragment" + "login failure", apiResponse);
                } else if (apiResponse.getMetaCode() == ApiResponseCode.ERROR_40003) {
                    // Each wrong-code reply adds one to the error count and clears the field.
                    // Exactly the third one triggers the lockout: a dialog, the lockout timestamp
                    // saved for startExpireCountDown, and a disabled next button.
                    getRegisterInfo().setCodeErrorCount(getRegisterInfo().getCodeErrorCount()+1);
                    codeEditText.setText("");
                    if (getRegisterInfo().getCodeErrorCount() == 3) {
                        new JiemoDialogBuilder(getActivity()).setMessage(AppContext.getContext().getString(R.string.login_input_count)).setPositiveButton(R.string.ok, null).create().show();
                        Variables.setsCodeDownTimeStamp(System.currentTimeMillis());
                        setButtonEnabled(false);
                        startExpireCountDown();
                    } else {
                        Toaster.show(getActivity(), AppContext.getContext().getString(R.string.login_input_code_error));
                    }
                } else if (apiResponse.getMetaCode() == ApiResponseCode.CODE_TRIES_EXCEEDED) {//已经超过次数限制
                    // When the server reports too many tries, the count is forced to 3, so the
                    // text watcher keeps the button disabled, and the same lockout runs.
                    getRegisterInfo().setCodeErrorCount(3);
                    new JiemoDialogBuilder(getActivity()).setMessage(AppContext.getContext().getString(R.string.login_input_count)).setPositiveButton(R.string.ok, null).create().show();
                    Variables.setsCodeDownTimeStamp(System.currentTimeMillis());
                    setButtonEnabled(false);
                    startExpireCountDown();
                } else {
                    ResponseMessage.showResponseError(AppContext.getContext(), apiResponse);
                    StatisticsManager.getIntance().addLogWithResponse("RegisterCodeFragment" + "login failure", apiResponse);
                }
            }
        }) {
        });
        verifyRequest.verifyCode(this.mobile, this.code);
    }

    protected void onLoginDelayed() {
    }

    @Override
    public void onVerifyFailed() {
        super.onVerifyFailed();
    }

    /**
     * Expires a live code once more than 300000 ms have passed since its first send. A zero
     * first-send time means no code is live. At three errors the lockout owns the UI, so nothing
     * is changed.
     */
    final void checkCodeExpired() {
        if (System.currentTimeMillis() - getRegisterInfo().getFirstSendCodeForFive() > 300000 && getRegisterInfo().getFirstSendCodeForFive() != 0 && getRegisterInfo().getCodeErrorCount()<3) {// 5分钟过期
            if (sendCodeTimer != null) {
                sendCodeTimer.cancel();
            }
            if (codeExpireTimer != null) {
                codeExpireTimer.cancel();
            }
            hintText.setText("验证码已失效，");
            resendButton.setText("重新发送");
            resendButton.setTextColor(AppContext.getContext().getResources().getColor(R.color.new_red));
            resendButton.setEnabled(true);
            setButtonEnabled(false);
            // Marking no code as sent and zeroing the clock stops the poll and keeps the next
            // button disabled until a new send.
            getRegisterInfo().setHaveSendCode(false);
            getRegisterInfo().setFirstSendCodeForFive(0);
            handler.removeMessages(2);
        }
    }

    private void openMainTab(Context context) {
        // When the fragment is no longer resumed at the delayed call, neither the main tab nor
        // onLoginFinished runs.
        if (this.isResumed()) {
            MainTabActivity.startMatchTab(context);
            this.onLoginFinished();
        }
    }

    final void onLoginSuccess(Context context) {
        // Resets the stored local version to 0, starts fetching the user profile and logs the
        // login.
        Preferences.get(AppContext.getContext()).setLocalCurrentVersion(0);
        StartupService.startFetchUserProfile(context);
        AnalyticsManager.getAnalyticsLogger().logEventWithFlag("c_login", false);
        StatisticsManager.getIntance().addLogEntries("RegisterCodeFragment", "login success");
    }

    private void showErrorDialog(String tip) {
        // A null tip gives index -1. When the support address appears in the message, a line break
        // is put before it so it starts its own line.
        int index = tip == null ? -1 : tip.indexOf("support@mail.example");
        if (index != -1) {
            tip = tip.substring(0, index) + "\n" + tip.substring(index);
        }
        // An empty or null message falls back to the account-locked text. The positive button
        // opens a mail composer and the negative button only dismisses.
        BaseDialog dialog = new JiemoDialogBuilder(getActivity()).setMessage(TextUtils.isEmpty(tip) ? AppContext.getContext().getString(R.string.error_account_locked) : tip).setPositiveButton(R.string.error_positive_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendFeedbackEmail();
            }
        }).setNegativeButton(R.string.error_negative_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();

        // The dialog is created without showing it, so its message view can be left-aligned first.
        TextView textView = (TextView) dialog.findViewById(R.id.text_message);
        textView.setGravity(Gravity.LEFT);
        dialog.show();
    }

    final void sendFeedbackEmail() {
        // SENDTO with a mailto URI is handled only by mail apps. When none is installed, the
        // exception is caught and only printed.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:contact@mail.example"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
