package com.brinoto.fragment;

import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

/**
 * Stores each frame's interpolated time in fragment.scrollProgress; ScaleAnimation still applies
 * the scale itself.
 */
class MsgOptionEvilEmotionFragment$1 extends ScaleAnimation {

	final MsgOptionEvilEmotionFragment fragment;

	MsgOptionEvilEmotionFragment$1(
			MsgOptionEvilEmotionFragment arg1, 
			float x, 
			float toX, 
			float y, 
			float toY, 
			int pivotXType, 
			float pivotXValue, 
			int pivotYType, 
			float pivotYValue) {
		
		super(x, toX, y, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
		fragment = arg1;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		fragment.scrollProgress = interpolatedTime;

	}
}
