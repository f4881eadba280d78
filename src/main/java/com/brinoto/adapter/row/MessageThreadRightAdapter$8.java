package com.brinoto.adapter.row;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the footer only once the slide-in ends. bind checks this visibility so it does not restart
 * the slide-in.
 */
final class MessageThreadRightAdapter$8 implements Animation.AnimationListener {

	@Override
	public void onAnimationEnd(Animation animation) {
		if (viewHolder.footerView.getVisibility() != View.VISIBLE) {
			viewHolder.footerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	MessageThreadRightAdapter$8(final MessageThreadViewHolder messagethreadviewholder) {
		viewHolder = messagethreadviewholder;
	}

	private final MessageThreadViewHolder viewHolder;
}
