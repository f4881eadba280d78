package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PrivateMsgInfo;

/**
 * Long press on text content. Returning true consumes the event so no click follows. position is
 * the one captured at bind time.
 */
final class MessageThreadRightAdapter$5 implements View.OnLongClickListener {

	@Override
	public boolean onLongClick(View v) {
		fragment.onMessageLongClick(v, position, info);
		return true;
	}

	MessageThreadRightAdapter$5(final MessageThreadFragment messagethreadfragment, final int i, final PrivateMsgInfo privatemsginfo) {
		fragment = messagethreadfragment;
		position = i;
		info = privatemsginfo;
	}

	private final MessageThreadFragment fragment;
	private final PrivateMsgInfo info;
	private final int position;
}
