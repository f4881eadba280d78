package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.listener.OnDoubleClickListener;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.SendMessageStatus;

/**
 * Gestures on image content. A single tap starts the whisper timer. A double tap resends a failed
 * message or otherwise opens the image, and is ignored while recording. onViewClick goes to the
 * long-click handler.
 */
final class MessageThreadRightAdapter$7 extends OnDoubleClickListener {

	@Override
	public void onSingleTap() {
		fragment.startWhisperTimer(true, info);
	}

	@Override
	public void onDoubleTap() {
		if (!fragment.isRecording()) {
			if (info.getSendMessageStatus() == SendMessageStatus.Failure) {
				fragment.resendFailedMessage(info);
			} else {
				fragment.onMessageClick(viewHolder.avatarView, position, info);
			}
		}
	}

	@Override
	public void onViewClick(View view) {
		fragment.onMessageLongClick(view, position, info);
	}

	MessageThreadRightAdapter$7(final MessageThreadFragment messagethreadfragment, final PrivateMsgInfo privatemsginfo, final MessageThreadViewHolder messagethreadviewholder, final int i) {
		fragment = messagethreadfragment;
		info = privatemsginfo;
		viewHolder = messagethreadviewholder;
		position = i;
	}

	private final MessageThreadFragment fragment;
	private final PrivateMsgInfo info;
	private final int position;
	private final MessageThreadViewHolder viewHolder;
}
