/*
 * Vibrates for the given milliseconds through the activity's vibrator service; a null activity
 * does nothing.
 */
package com.brinoto.qrscan.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * A short buzz to confirm a scan.
 */
public class VibratorUtil {
	public static void vibrate(Activity activity, long milliseconds) {
		if (activity == null) {
			return;
		}
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(milliseconds);
	}
}
