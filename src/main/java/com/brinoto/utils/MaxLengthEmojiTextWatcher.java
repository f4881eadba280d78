package com.brinoto.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.brinoto.R;

public class MaxLengthEmojiTextWatcher implements TextWatcher {
    private int oldSelectionEnd;
    private String oldText;
    private boolean isRestoring;

    protected int currentLength;
    protected int selectionStart;
    private int maxLength;
    private EditText editText;
    private boolean canInputEnter;
    private Context context;

    public MaxLengthEmojiTextWatcher(EditText editText, int maxLength, Context context) {
        this.maxLength = maxLength;
        this.editText = editText;
        this.context = context;
    }

    public boolean isCanInputEnter() {
        return canInputEnter;
    }

    public void setCanInputEnter(boolean canInputEnter) {
        this.canInputEnter = canInputEnter;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.selectionStart = this.editText.getSelectionStart();
        if (!this.isRestoring) {
            this.oldSelectionEnd = this.editText.getSelectionEnd();
            this.oldText = s.toString();
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!this.isRestoring) {
            if (count - before >= 2) {
                int diff = this.maxLength - this.currentLength;
                if (diff == 1) {
                    String newValue = s.subSequence(start, start + count).toString();
                    if (containsIllegalChar(newValue)) {
                        this.isRestoring = true;
                        Toaster.show(this.context, this.context.getResources().getString(R.string.chat_input_max_length_hint, Integer.valueOf(this.maxLength)));
                        this.editText.setText(this.oldText);
                        CharSequence text = this.editText.getText();
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, spanText.length());
                        }
                    }
                }
            }
        } else {
            this.isRestoring = false;
        }
    }

    public void afterTextChanged(Editable s) {
        if (!isCanInputEnter()) {
            Editable et = s;
            int total = et.length();
            while (total > 0) {
                String str = et.subSequence(total - 1, total).toString();
                if (str.equals("\n")) {
                    et.replace(total - 1, total, "");
                }
                total--;
            }
        }
        this.currentLength = this.editText.getText().length();
        String value = this.editText.getText().toString();
        if (this.currentLength > this.maxLength) {
            onMaxLengthExceeded();
            CharSequence truncated = value.subSequence(0, this.maxLength);
            this.editText.setText(truncated);
            this.editText.setSelection(this.selectionStart < this.maxLength ? this.selectionStart : this.maxLength);
            this.currentLength = this.maxLength;
        }
    }

    protected void onMaxLengthExceeded() {
    }

    public static boolean containsIllegalChar(String text) {
        boolean result = false;
        int length = text.length();
        for (int i = 0; i < length; i++) {
            result = !isValidChar(text.charAt(i));
            if (result) {
                break;
            }
        }
        return result;
    }

    // characters allowed in XML text; anything else (e.g. surrogate halves of emoji) is treated as illegal
    private static boolean isValidChar(char c) {
        return (c == '\u0000' || c == '\t' || c == '\n' || c == '\r') || ((c >= ' ' && c <= '\ud7ff') || ((c >= '\ue000' && c <= '\ufffd') || (c >= 65536 && c <= 1114111)));
    }
}
