package com.brinoto.login.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

class RegisterVerifyFragment$3 implements TextView.OnEditorActionListener {
	final RegisterVerifyFragment fragment;

	RegisterVerifyFragment$3(RegisterVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId,
			KeyEvent event) {
		// Action id 2 is IME_ACTION_GO. Returning false leaves the default editor handling in
		// place.
		if (actionId == 2)
			this.fragment.onNextClicked();
		return false;
	}
}
