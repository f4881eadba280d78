package com.brinoto.transition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an activity with ActivityOptionsCompatICS options; the new activity plays them itself
 * through TransitionCompat, so the system animation is switched off.
 */
public class ActivityCompatICS {
	public static final String EXTRA_OPTIONS = "com.brinoto.transition.ActivityOptionsCompatICS";

	public static void startActivity(Activity activity, Intent intent, Bundle options) {
		if (options != null) {
			intent.putExtra(EXTRA_OPTIONS, options);
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}
}
