package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PrivateMsgInfo;

/**
 * Resend tap on the title. bind attaches it only while the message status is Failure.
 */
final class MessageThreadRightAdapter$4 implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		fragment.resendFailedMessage(info);
	}

	MessageThreadRightAdapter$4(final MessageThreadFragment messagethreadfragment, final PrivateMsgInfo privatemsginfo) {
		fragment = messagethreadfragment;
		info = privatemsginfo;
	}

	private final MessageThreadFragment fragment;
	private final PrivateMsgInfo info;
}
