/*
 * Keeps an image spinning while it is attached: the rotate animation is loaded and started on each
 * attach and cleared on detach.
 */
package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.brinoto.R;

public class DianRotateAnimationView extends ImageView {

	public DianRotateAnimationView(Context context) {
		super(context);
	}
	
	public DianRotateAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DianRotateAnimationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new animation is loaded on each attach and reset so it runs from its start.
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_pull_loading_rotate);
		animation.reset();
		startAnimation(animation);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing on detach stops the animation together with the view.
		clearAnimation();
	}
	
	
}
