/*
 * Collects a student card number, saves it in the shared register info and advances with
 * onSubmitStart. When register info holds a regex, the number is checked against it first. A
 * mismatch opens a dialog whose retry button leads to a dialog confirming the stored mobile.
 * Confirming posts the school id, the last entered number and the mobile to
 * feedback/studentNumber, and success only shows a toast. NumberLengthWatcher passes 20 as the
 * maximum length, and on each change it sets submitButton's background and enabled state and picks
 * a text size from the length.
 */
package com.brinoto.fragment.new_login.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.widget.JiemoDialogBuilder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.LoaderManager;
import android.text.Editable;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.model.Meta;
import com.brinoto.utils.MaxLengthTextWatcher;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;

public class RegisterSchoolCardNumFragment extends NewRegisterBaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_school_card_num;
    }

    EditText numberEdit;
    /**
     * Holds the trimmed value from the last submit. StudentNumberRequest.addParams reads it later.
     */
    String studentNumber;

    private TextView nextButton;

    @Override
    protected void onSubmitClick() {
        AnalyticsManager.getAnalyticsLogger().logEvent("Login_id_next");
        studentNumber = numberEdit.getText().toString().trim();

        // With no regex stored, the number is saved and the step advances without a check.
        if (!TextUtils.isEmpty(getRegisterInfo().getmCurrentRegex())) {
            // CASE_INSENSITIVE combined with find(), rather than a whole-string match, means an
            // unanchored pattern only has to occur somewhere in the input. For example, the regex
            // \d{8} accepts "AB12345678".
            Pattern p = Pattern.compile(getRegisterInfo().getmCurrentRegex(), Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(studentNumber);
            if (!m.find()) {
                showInvalidNumberDialog();
            } else {
                getRegisterInfo().setStudentNumber(studentNumber);
                hideKeyboard();
                onSubmitStart();
            }
        } else {
            getRegisterInfo().setStudentNumber(studentNumber);
            hideKeyboard();
            onSubmitStart();
        }
    }

    private void showInvalidNumberDialog() {
        JiemoDialogBuilder builder = new JiemoDialogBuilder(getActivity());
        builder.setMessage(R.string.text_tip_invalid_student_card_num).
                setPositiveButton(R.string.text_tip_try_again, new RetryClickListener(this))
                .setNegativeButton(R.string.text_alert_defuat, null);
        builder.create().show();
    }

    /**
     * The message is formatted with the mobile from register info. The single button starts the
     * student number request for that mobile.
     */
    final void showConfirmMobileDialog() {
        final String mobile = getRegisterInfo().getMobile();
        JiemoDialogBuilder builder = new JiemoDialogBuilder(getActivity());
        builder.setMessage(AppContext.getContext().getString(R.string.dialog_tip_confirm_mobile, mobile)).setPositiveButton(R.string.text_alert_defuat,
                new ConfirmMobileClickListener(this));
        builder.create().show();
    }

    @Override
    protected void initViews(View rootView) {
        nextButton = (TextView) rootView.findViewById(R.id.next_button);
        numberEdit = (EditText) rootView.findViewById(R.id.et_school_card_num);
        // The 20 passed here is the maximum length given to MaxLengthTextWatcher.
        numberEdit.addTextChangedListener(new NumberLengthWatcher(this, numberEdit, 20));
        String et_text = numberEdit.getText().toString();
        numberEdit.setSelection(et_text.length());
        int startSelection = numberEdit.getSelectionStart();
        numberEdit.requestFocus();

        // submitButton colour and enabled state follow whether the field has text;
        // NumberLengthWatcher repeats this on every change.
        if (!TextUtils.isEmpty(numberEdit.getText())) {
            submitButton.setBackgroundResource(R.drawable.shape_bg_theme);
            setButtonEnabled(true);
        } else {
            submitButton.setBackgroundResource(R.color.bg_avatar_grey);
            setButtonEnabled(false);
        }
        nextButton.setOnClickListener(new NextClickListener(this));
    }

    /**
     * Constructing the request does not send it; addParams fills the parameters and then calls
     * load.
     */
    void requestStudentNumber(final String mobile) {
        new StudentNumberRequest(this, getActivity(), getLoaderManager(),
                new StudentNumberCallbacks(this), mobile).addParams();
    }

private static final class RetryClickListener implements DialogInterface.OnClickListener {
    final RegisterSchoolCardNumFragment fragment;

    RetryClickListener(final RegisterSchoolCardNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Retry does not re-check the number. It goes straight to the mobile confirmation dialog.
        this.fragment.showConfirmMobileDialog();
    }
}

private static final class ConfirmMobileClickListener implements DialogInterface.OnClickListener {
    final RegisterSchoolCardNumFragment fragment;

    ConfirmMobileClickListener(final RegisterSchoolCardNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The mobile is read from register info at click time, not when the dialog was built.
        this.fragment.requestStudentNumber(this.fragment.getRegisterInfo().getMobile());
    }
}

private static final class StudentNumberCallbacks extends AbstractApiCallbacks<Meta> {
    final RegisterSchoolCardNumFragment fragment;

    StudentNumberCallbacks(final RegisterSchoolCardNumFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccessResult(final Meta meta) {
        // Success only shows a toast; the registration step does not advance here.
        Toaster.show(AppContext.getContext(), R.string.text_tip_request_success);
    }

    @Override
    protected void onResponse(final ApiResponse<Meta> apiResponse) {
        super.onResponse(apiResponse);
        ResponseMessage.showResponseError(AppContext.getContext(), apiResponse);
    }
}

private static final class StudentNumberRequest extends SimpleRequest {
    final RegisterSchoolCardNumFragment fragment;
    final String mobile;

    StudentNumberRequest(final RegisterSchoolCardNumFragment fragment, final Context context, final LoaderManager loaderManager, final AbstractApiCallbacks abstractApiCallbacks,
            final String mobile) {
        super(context, loaderManager, abstractApiCallbacks);
        this.fragment = fragment;
        this.mobile = mobile;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "feedback/studentNumber";
    }

    /**
     * Each field is added only when non-empty. studentNumber is read at call time, i.e. the value
     * trimmed on the last submit. The load runs last.
     */
    public void addParams() {
        if (!TextUtils.isEmpty(this.fragment.getRegisterInfo().getSchoolId())) {
            this.getParams().put("school", this.fragment.getRegisterInfo().getSchoolId());
        }
        if (!TextUtils.isEmpty(this.fragment.studentNumber)) {
            this.getParams().put("number", this.fragment.studentNumber);
        }
        if (!TextUtils.isEmpty(this.mobile)) {
            this.getParams().put("mobile", this.mobile);
        }
        super.load();
    }
}

private static final class NumberLengthWatcher extends MaxLengthTextWatcher {
    final RegisterSchoolCardNumFragment fragment;

    NumberLengthWatcher(final RegisterSchoolCardNumFragment fragment, final EditText editText, final int maxLength) {
        super(editText, maxLength);
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        super.afterTextChanged(s);
        if (!TextUtils.isEmpty(this.fragment.numberEdit.getText())) {
            this.fragment.submitButton.setBackgroundResource(R.drawable.shape_bg_theme);
            this.fragment.setButtonEnabled(true);
        }
        else {
            this.fragment.submitButton.setBackgroundResource(R.color.bg_avatar_grey);
            this.fragment.setButtonEnabled(false);
        }
        // The font shrinks above 10 characters: 11 characters give 35, while 10 or fewer give 45.
        if (this.fragment.numberEdit.getText().length() > 10) {
            this.fragment.numberEdit.setTextSize(35.0f);
        }
        else {
            this.fragment.numberEdit.setTextSize(45.0f);
        }
    }
}

private static final class NextClickListener implements View.OnClickListener {
    final RegisterSchoolCardNumFragment fragment;

    NextClickListener(final RegisterSchoolCardNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // The next button calls clearState, not onSubmitClick.
        this.fragment.clearState();
    }
}
}
