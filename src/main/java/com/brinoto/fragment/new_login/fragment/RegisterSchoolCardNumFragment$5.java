package com.brinoto.fragment.new_login.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.brinoto.R;
import com.brinoto.utils.MaxLengthTextWatcher;

/**
 * Student-number watcher built with a 20-character limit.
 */
class RegisterSchoolCardNumFragment$5 extends MaxLengthTextWatcher {
    final RegisterSchoolCardNumFragment fragment;

    RegisterSchoolCardNumFragment$5(final RegisterSchoolCardNumFragment fragment, final EditText editText, final int n) {
        super(editText, n);
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        super.afterTextChanged(s);
        // Button colour and enabled state track whether the field is empty.
        if (!TextUtils.isEmpty(this.fragment.numberEdit.getText())) {
            this.fragment.submitButton.setBackgroundResource(R.drawable.shape_bg_theme);
            this.fragment.setButtonEnabled(true);
        }
        else {
            this.fragment.submitButton.setBackgroundResource(R.color.bg_avatar_grey);
            this.fragment.setButtonEnabled(false);
        }
        // Above 10 characters the text drops from 45 to 35 sp. For example, 11 characters show at
        // 35 and 10 at 45.
        if (this.fragment.numberEdit.getText().length() > 10) {
            this.fragment.numberEdit.setTextSize(35.0f);
        }
        else {
            this.fragment.numberEdit.setTextSize(45.0f);
        }
    }
}
