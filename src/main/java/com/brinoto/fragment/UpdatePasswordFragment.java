/*
 * Runs a change-password form with old, new and confirm fields. Each field's text watcher
 * re-evaluates whether submit is enabled and shows or hides that field's clear button. Focus
 * listeners show a clear button only on a focused, non-empty field, and scroll the new and confirm
 * fields into view. Submit checks the input locally and then sends UpdatePasswordMobileRequest
 * with a loading dialog. On success it shows a toast and finishes the activity; on an error
 * response it shows the server's message. The views are bound in onCreateView and used by
 * initData, so initData only works after the view exists.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.UpdatePasswordMobileRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;

/**
 * 修改密码
 */
public class UpdatePasswordFragment extends JiemoFragment implements View.OnClickListener {
    protected static final String TAG = UpdatePasswordFragment.class.getSimpleName();
    /**
     * These views are assigned in onCreateView and stay null until then. Every listener below
     * reads them.
     */
    EditText oldPasswordField;
    EditText newPasswordField;
    EditText confirmPasswordField;
    View oldPasswordClear;
    View newPasswordClear;
    View confirmPasswordClear;
    private View submitButton;
    ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_update_password, container, false);
        oldPasswordField = (EditText) v.findViewById(R.id.old_password);
        oldPasswordClear = v.findViewById(R.id.button_clear_old_password);
        newPasswordField = (EditText) v.findViewById(R.id.new_password);
        newPasswordClear = v.findViewById(R.id.button_clear_new_password);
        confirmPasswordField = (EditText) v.findViewById(R.id.confirm_password);
        confirmPasswordClear = v.findViewById(R.id.button_clear_confirm_password);
        submitButton = v.findViewById(R.id.button_submit);
        scrollView = (ScrollView) v.findViewById(R.id.sv_container);
        return v;
    }

    @Override
    protected void initData() {
        super.initData();
        submitButton.setOnClickListener(this);
        oldPasswordClear.setOnClickListener(this);
        newPasswordClear.setOnClickListener(this);
        confirmPasswordClear.setOnClickListener(this);
        oldPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
                // After a text change the clear button depends only on length, not on focus. So
                // clearing a field with its button hides that button again.
                oldPasswordClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        newPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
                newPasswordClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        confirmPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
                confirmPasswordClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        oldPasswordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When a field loses focus its clear button is hidden even if it has text, so only
                // the focused field shows one.
                oldPasswordClear.setVisibility(hasFocus && oldPasswordField.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        newPasswordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newPasswordClear.setVisibility(hasFocus && newPasswordField.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                if (hasFocus) {
                    // Scrolls the container to the focused field's bottom coordinate within its
                    // parent.
                    scrollView.smoothScrollTo(0, v.getBottom());
                }
            }
        });
        confirmPasswordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                confirmPasswordClear.setVisibility(hasFocus && confirmPasswordField.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                if (hasFocus) {
                    scrollView.smoothScrollTo(0, v.getBottom());
                }
            }
        });
    }

    protected void updateSubmitState() {
        // Submit is enabled only when all three fields are non-empty after trimming, so a field
        // holding only spaces keeps it disabled.
        submitButton.setEnabled(!TextUtils.isEmpty(getOldPassword()) && !TextUtils.isEmpty(getNewPassword()) && !TextUtils.isEmpty(getConfirmPassword()));
    }

    /**
     * Checks run in order: empty new password, empty confirmation, Utils.isPasswordValid, then
     * whether the two match. The first failure shows its toast and nothing is sent. For example, a
     * valid new "abc123" with confirmation "abc124" fails only the last check. The old password is
     * not checked here; only updateSubmitState requires it.
     */
    protected void submit() {
        String oldPassword = getOldPassword();
        String newPassword = getNewPassword();
        String confirmPassword = getConfirmPassword();
        if (TextUtils.isEmpty(newPassword)) {
            Toaster.show(AppContext.getContext(), R.string.toast_empty_password);
        } else if (TextUtils.isEmpty(confirmPassword)) {
            Toaster.show(AppContext.getContext(), R.string.toast_empty_password_confirm);

        } else if (!Utils.isPasswordValid(newPassword)) {
            Toaster.show(AppContext.getContext(), R.string.toast_password_wrong);
        } else if (!StringUtils.equalsNullSafe(newPassword, confirmPassword)) {
            Toaster.show(AppContext.getContext(), R.string.toast_passwords_different);
        } else {
            new UpdatePasswordMobileRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<String>() {

                @Override
                public void onLoadStart() {
                    super.onLoadStart();
                    // The dialog is tagged with TAG so that onLoadEnd can find and dismiss the
                    // same instance.
                    LoadingDialogFragment.newInstanceFromResIdDefault(R.string.waiting).showByTag(getFragmentManager(), TAG);
                }

                @Override
                public void onLoadEnd() {
                    super.onLoadEnd();
                    // Dismissal is posted through the handler field, not done inline, so it runs
                    // as a separate message after this callback returns.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogFragment.dismissByTag(getFragmentManager(), TAG);
                        }
                    });
                }

                @Override
                protected void onSuccessResult(String token) {
                    Toaster.show(AppContext.getContext(), R.string.update_password_success);
                    // On success the screen closes right after the confirmation toast.
                    getActivity().finish();
                }

                @Override
                protected void onResponse(ApiResponse<String> response) {
                    ResponseMessage.showResponseError(AppContext.getContext(), response);
                }
            }).updatePassword(oldPassword, newPassword);
        }
    }

    private String getConfirmPassword() {
        // All three getters trim the text, so surrounding spaces are removed both from the checks
        // and from the values sent. For example, " pw1 " is sent as "pw1".
        return confirmPasswordField.getText().toString().trim();
    }

    private String getNewPassword() {
        return newPasswordField.getText().toString().trim();
    }

    private String getOldPassword() {
        return oldPasswordField.getText().toString().trim();
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {
            @Override
            public String getTitle() {
                return AppContext.getContext().getString(R.string.prompt_update_password);
            }

            @Override
            public boolean isActionBarVisible() {
                return true;
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Setting a field to "" fires its afterTextChanged, which disables submit and hides that
        // clear button. No extra state update is needed here.
        switch (v.getId()) {
            case R.id.button_clear_old_password:
                oldPasswordField.setText("");
                break;
            case R.id.button_submit:
                submit();
                break;
            case R.id.button_clear_confirm_password:
                confirmPasswordField.setText("");
                break;
            case R.id.button_clear_new_password:
                newPasswordField.setText("");
                break;
            default:
                break;
        }
    }
}
