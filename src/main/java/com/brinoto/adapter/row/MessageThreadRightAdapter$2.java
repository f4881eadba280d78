package com.brinoto.adapter.row;

import android.view.View;

/**
 * Delayed slide-out of the footer. It is skipped if the footer is no longer visible.
 */
final class MessageThreadRightAdapter$2 implements Runnable {

	@Override
	public void run() {
		if (viewHolder.footerView.getVisibility() == View.VISIBLE) {
			viewHolder.footerView.startAnimation(viewHolder.outAnimation);
		}
	}

	MessageThreadRightAdapter$2(final MessageThreadViewHolder messagethreadviewholder) {
		viewHolder = messagethreadviewholder;
	}

	private final MessageThreadViewHolder viewHolder;
}
