package com.brinoto.login.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterVerifyFragment$1 implements TextWatcher {
	final RegisterVerifyFragment fragment;

	RegisterVerifyFragment$1(RegisterVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The clear button is VISIBLE (0) only when there is text, otherwise INVISIBLE (4), which
		// keeps its space. Next follows the same rule.
		boolean visible = editable.length() > 0;
		this.fragment.clearButton.setVisibility(visible ? 0 : 4);
		boolean enabled = editable.length() > 0;
		this.fragment.setNextEnabled(enabled);
	}

	@Override
	public void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
	}
}
