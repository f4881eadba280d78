/*
 * Handles the relogin and logged-out broadcasts that BaseFragmentActivity listens for while
 * resumed. Both actions cancel all notifications and finish the activity. Relogin also starts
 * LoginActivity, while logout only tells the other activities to finish.
 */
package com.brinoto.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.brinoto.utils.Utils;

class ReloginReceiver extends BroadcastReceiver {

    final BaseFragmentActivity activity;

    ReloginReceiver(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.brinoto.intent.action.RELOGIN".equals(action)) {
            activity.cancelNotificationsAndFinish(context);
            Intent loginIntent = new Intent(activity, LoginActivity.class);
            // From Honeycomb on, the login intent's NEW_TASK and CLEAR_TASK flags clear the whole
            // task. Older releases lack CLEAR_TASK, so they broadcast com.brinoto.activity_finish
            // instead and start the login screen with no flags.
            if (Utils.hasHoneycomb()) {
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.brinoto.activity_finish"));
            }
            activity.startActivity(loginIntent);
        } else if ("com.brinoto.intent.action.LOGGED_OUT".equals(action)) {
            activity.cancelNotificationsAndFinish(context);
            // Sent on every release, but only activities before Honeycomb register FinishReceiver
            // to act on it.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.brinoto.activity_finish"));
        }
    }
}
