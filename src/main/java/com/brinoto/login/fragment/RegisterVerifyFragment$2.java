package com.brinoto.login.fragment;

import android.widget.EditText;

class RegisterVerifyFragment$2 implements Runnable {
	final RegisterVerifyFragment fragment;
	final EditText editText;

	RegisterVerifyFragment$2(RegisterVerifyFragment fragment,
			EditText editText) {
		this.fragment = fragment;
		this.editText = editText;
	}

	@Override
	public void run() {
		// Runs after focusInput's delay. It makes the field enabled and focusable before asking
		// for the keyboard.
		this.fragment.codeInput.setEnabled(true);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		this.fragment.showSoftInput();
	}
}
