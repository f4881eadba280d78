package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.listener.OnDoubleClickListener;
import com.brinoto.model.PrivateMsgInfo;

/**
 * Taps on text content. A single tap starts the whisper timer and a double tap opens the message.
 * position and info are fixed at bind time.
 */
final class MessageThreadRightAdapter$6 extends OnDoubleClickListener {

	@Override
	public void onSingleTap() {
		fragment.startWhisperTimer(true, info);
	}

	@Override
	public void onDoubleTap() {
		fragment.onMessageClick(view, position, info);
	}

	MessageThreadRightAdapter$6(final MessageThreadFragment messagethreadfragment, final PrivateMsgInfo privatemsginfo, final View view, final int i) {
		fragment = messagethreadfragment;
		info = privatemsginfo;
		this.view = view;
		position = i;
	}

	private final MessageThreadFragment fragment;
	private final PrivateMsgInfo info;
	private final int position;
	private final View view;
}
