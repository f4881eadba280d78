package com.brinoto.transition;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Describes how the next activity comes in: scaled up from a rectangle of a view on screen.
 * toBundle() carries it to the new activity, where TransitionCompat plays it.
 */
public class ActivityOptionsCompatICS {
	public static final String KEY_START_X = "transition_start_x";
	public static final String KEY_START_Y = "transition_start_y";
	public static final String KEY_WIDTH = "transition_width";
	public static final String KEY_HEIGHT = "transition_height";
	private final int startX;
	private final int startY;
	private final int width;
	private final int height;

	private ActivityOptionsCompatICS(int startX, int startY, int width, int height) {
		this.startX = startX;
		this.startY = startY;
		this.width = width;
		this.height = height;
	}

	/** The rectangle starts at (startX, startY) inside source and is width by height. */
	public static ActivityOptionsCompatICS makeScaleUpAnimation(Context context, View source, int startX, int startY,
			int width, int height) {
		int[] location = new int[2];
		source.getLocationOnScreen(location);
		return new ActivityOptionsCompatICS(location[0] + startX, location[1] + startY, width, height);
	}

	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_START_X, startX);
		bundle.putInt(KEY_START_Y, startY);
		bundle.putInt(KEY_WIDTH, width);
		bundle.putInt(KEY_HEIGHT, height);
		return bundle;
	}
}
