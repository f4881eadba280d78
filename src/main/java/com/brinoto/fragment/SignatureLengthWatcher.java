/*
 * Enforces the signature field's length limit through MaxLengthTextWatcher and reports the
 * remaining character count to the fragment.
 */
package com.brinoto.fragment;

import android.text.Editable;
import android.widget.EditText;

import com.brinoto.utils.MaxLengthTextWatcher;

class SignatureLengthWatcher extends MaxLengthTextWatcher {

    final ProfileEditFragment fragment;
    SignatureLengthWatcher(ProfileEditFragment fragment,EditText editText, int maxLength){
        super(editText, maxLength);
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);

        // The remaining count is 40 minus the length the base class computed; e.g. 12 characters
        // typed shows 28.
        this.fragment.updateSignatureCount(40-currentLength);
    }
}
