package com.brinoto.fragment;

import android.text.Editable;
import android.widget.EditText;

import com.brinoto.AppContext;
import com.brinoto.utils.MaxLengthTextWatcher;
import com.brinoto.utils.Toaster;

/**
 * Length-limited input watcher: every edit refreshes the send button and closes an open time limit
 * panel while its button is clickable.
 */
class MessageThreadFragment$36
extends MaxLengthTextWatcher {
    final MessageThreadFragment fragment;

    MessageThreadFragment$36(MessageThreadFragment messageThreadFragment, EditText editText, int n) {
        super(editText, n);
        this.fragment = messageThreadFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        this.fragment.updateSendButton();
        if (this.fragment.timeLimitOpen && this.fragment.timeLimitButton.isClickable()) {
            this.fragment.toggleTimeLimitPanel();
        }
    }

    @Override
    protected void onExceedLength() {
        // Toast shown when input goes over the limit given to the constructor.
        Toaster.show(AppContext.getContext(), 2131165440);
    }
}
