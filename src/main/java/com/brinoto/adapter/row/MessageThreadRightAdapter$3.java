package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;

/**
 * Tapping anywhere on the row opens the fragment's input panel.
 */
final class MessageThreadRightAdapter$3 implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		fragment.showInputPanel();
	}

	MessageThreadRightAdapter$3(final MessageThreadFragment messagethreadfragment) {
		fragment = messagethreadfragment;
	}

	private final MessageThreadFragment fragment;
}
