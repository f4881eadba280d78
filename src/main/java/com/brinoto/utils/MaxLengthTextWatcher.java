package com.brinoto.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText at most maxLength characters: longer text is cut back, the cursor kept,
 * and onExceedLength is called. currentLength holds the length after each change.
 */
public class MaxLengthTextWatcher implements TextWatcher {
    protected int currentLength;
    protected int selectionStart;
    private final int maxLength;
    private final EditText editText;

    public MaxLengthTextWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.selectionStart = this.editText.getSelectionStart();
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        this.currentLength = s.length();
        if (this.currentLength > this.maxLength) {
            onExceedLength();
            this.editText.setText(s.subSequence(0, this.maxLength));
            this.editText.setSelection(Math.min(Math.max(this.selectionStart, 0), this.maxLength));
            this.currentLength = this.maxLength;
        }
    }

    protected void onExceedLength() {
    }
}
