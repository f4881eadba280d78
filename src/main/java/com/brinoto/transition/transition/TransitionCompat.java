package com.brinoto.transition.transition;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.brinoto.transition.ActivityCompatICS;
import com.brinoto.transition.ActivityOptionsCompatICS;

/**
 * Plays the scale-up an activity was started with (ActivityCompatICS) on its content: growing
 * from the source rectangle when it opens, shrinking back into it before it finishes. Without
 * such options nothing is animated.
 */
public class TransitionCompat {
	private static final long DURATION = 300L;

	/** Plays the opening scale-up; layoutResId is the layout being shown. */
	public static void startTransition(Activity activity, int layoutResId) {
		ScaleAnimation animation = createAnimation(activity, true);
		if (animation != null) {
			activity.findViewById(android.R.id.content).startAnimation(animation);
		}
	}

	public static void applyTransition(Activity activity, int layoutResId) {
		startTransition(activity, layoutResId);
	}

	public static void finishAfterTransition(final Activity activity) {
		ScaleAnimation animation = createAnimation(activity, false);
		if (animation == null) {
			activity.finish();
			return;
		}
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation a) {
			}

			@Override
			public void onAnimationEnd(Animation a) {
				activity.finish();
				activity.overridePendingTransition(0, 0);
			}

			@Override
			public void onAnimationRepeat(Animation a) {
			}
		});
		animation.setFillAfter(true);
		activity.findViewById(android.R.id.content).startAnimation(animation);
	}

	private static ScaleAnimation createAnimation(Activity activity, boolean enter) {
		Bundle options = activity.getIntent().getBundleExtra(ActivityCompatICS.EXTRA_OPTIONS);
		View content = activity.getWindow().getDecorView();
		int screenWidth = content.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = content.getResources().getDisplayMetrics().heightPixels;
		if (options == null || screenWidth == 0 || screenHeight == 0) {
			return null;
		}
		float sx = Math.max(0.01f, Math.min(1f, options.getInt(ActivityOptionsCompatICS.KEY_WIDTH) / (float) screenWidth));
		float sy = Math.max(0.01f, Math.min(1f, options.getInt(ActivityOptionsCompatICS.KEY_HEIGHT) / (float) screenHeight));
		// The pivot is the point that stays put while the source rectangle grows to the screen.
		float px = sx < 1f ? options.getInt(ActivityOptionsCompatICS.KEY_START_X) / (1f - sx) : 0f;
		float py = sy < 1f ? options.getInt(ActivityOptionsCompatICS.KEY_START_Y) / (1f - sy) : 0f;
		ScaleAnimation animation = enter
				? new ScaleAnimation(sx, 1f, sy, 1f, Animation.ABSOLUTE, px, Animation.ABSOLUTE, py)
				: new ScaleAnimation(1f, sx, 1f, sy, Animation.ABSOLUTE, px, Animation.ABSOLUTE, py);
		animation.setDuration(DURATION);
		return animation;
	}
}
