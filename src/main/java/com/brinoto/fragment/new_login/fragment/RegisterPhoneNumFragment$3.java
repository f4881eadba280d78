package com.brinoto.fragment.new_login.fragment;

import android.text.Editable;
import android.widget.EditText;

import com.brinoto.utils.MaxLengthTextWatcher;

/**
 * Phone watcher built with an 11-character limit.
 */
class RegisterPhoneNumFragment$3 extends MaxLengthTextWatcher {
    final RegisterPhoneNumFragment fragment;

    RegisterPhoneNumFragment$3(final RegisterPhoneNumFragment fragment, final EditText editText, final int n) {
        super(editText, n);
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        super.afterTextChanged(editable);
        // Once more than 10 characters are entered (an 11-digit number), the keyboard is hidden.
        if (editable.length() > 10) {
            this.fragment.hideKeyboard();
        }
        this.fragment.updateNextButton();
    }
}
