package com.brinoto.adapter.row;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the footer once the slide-out ends. INVISIBLE keeps its space in the row so the layout
 * does not jump.
 */
final class MessageThreadRightAdapter$9 implements Animation.AnimationListener {

	@Override
	public void onAnimationEnd(Animation animation) {
		if (viewHolder.footerView.getVisibility() == View.VISIBLE) {
			viewHolder.footerView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	MessageThreadRightAdapter$9(final MessageThreadViewHolder messagethreadviewholder) {
		viewHolder = messagethreadviewholder;
	}

	private final MessageThreadViewHolder viewHolder;
}
