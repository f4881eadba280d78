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

/**
 * Step that takes a student number and checks it against the school's regex held in register info.
 */
public class RegisterSchoolCardNumFragment extends NewRegisterBaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_school_card_num;
    }

    EditText numberEdit;
    String studentNumber;

    private TextView nextButton;

    @Override
    protected void onSubmitClick() {
        AnalyticsManager.getAnalyticsLogger().logEvent("Login_id_next");
        studentNumber = numberEdit.getText().toString().trim();

        // With no regex stored, the click does nothing: no check, no save, no advance.
        if (!TextUtils.isEmpty(getRegisterInfo().getmCurrentRegex())) {
            // find() with CASE_INSENSITIVE matches anywhere unless the pattern is anchored. For
            // example, "\d{8}" accepts "ab12345678cd".
            Pattern p = Pattern.compile(getRegisterInfo().getmCurrentRegex(), Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(studentNumber);
            if (!m.find()) {
                showInvalidNumberDialog();
            } else {
                getRegisterInfo().setStudentNumber(studentNumber);
                hideKeyboard();
                onSubmitStart();
            }
        }
    }

    /**
     * "Try again" leads to the mobile confirmation, not back to the field.
     */
    private void showInvalidNumberDialog() {
        JiemoDialogBuilder builder = new JiemoDialogBuilder(getActivity());
        builder.setMessage(R.string.text_tip_invalid_student_card_num).
                setPositiveButton(R.string.text_tip_try_again, new RegisterSchoolCardNumFragment$1(this))
                .setNegativeButton(R.string.text_alert_defuat, null);
        builder.create().show();
    }

    /**
     * Shows the stored mobile. Confirming reports the student number through requestStudentNumber.
     */
    final void showConfirmMobileDialog() {
        final String mobile = getRegisterInfo().getMobile();
        JiemoDialogBuilder builder = new JiemoDialogBuilder(getActivity());
        builder.setMessageText(AppContext.getContext().getString(R.string.dialog_tip_confirm_mobile, mobile)).setPositiveButton(R.string.text_alert_defuat,
                new RegisterSchoolCardNumFragment$2(this));
        builder.create().show();
    }

    @Override
    protected void initViews(View rootView) {
        nextButton = (TextView) rootView.findViewById(R.id.next_button);
        numberEdit = (EditText) rootView.findViewById(R.id.et_school_card_num);
        // 20-character limit for the number field.
        numberEdit.addTextChangedListener(new RegisterSchoolCardNumFragment$5(this, numberEdit, 20));
        String et_text = numberEdit.getText().toString();
        numberEdit.setSelection(et_text.length());
        int startSelection = numberEdit.getSelectionStart();
        numberEdit.requestFocus();

        // submitButton colour and enabled state follow whether the field has text; $5 repeats this
        // on every change.
        if (!TextUtils.isEmpty(numberEdit.getText())) {
            submitButton.setBackgroundResource(R.drawable.shape_bg_theme);
            setButtonEnabled(true);
        } else {
            submitButton.setBackgroundResource(R.color.bg_avatar_grey);
            setButtonEnabled(false);
        }
        nextButton.setOnClickListener(new RegisterSchoolCardNumFragment$6(this));
    }

    /**
     * Sends the school id, the student number trimmed on the last submit, and the mobile to the
     * feedback endpoint.
     */
    void requestStudentNumber(final String mobile) {
        new RegisterSchoolCardNumFragment$4(this, getActivity(), getLoaderManager(),
                new RegisterSchoolCardNumFragment$3(this), mobile).addParams();
    }
}
