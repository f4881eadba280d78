/*
 * Listens for action-bar update broadcasts for a BaseFragmentActivity, and on each one rebinds the
 * shared ActionBarService to the activity's actionbarLayout view.
 */
package com.brinoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinoto.R;
import com.brinoto.service.ActionBarService;
import com.brinoto.utils.Log;

class ActionBarReceiver extends BroadcastReceiver {

    final BaseFragmentActivity activity;

    ActionBarReceiver(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (Log.debugEnabled) {
            Log.debug("BaseFragmentActivity", "mActionBarService, onReceive()");
        }
        // The bind is posted to the activity's handler, so it runs later on that handler's thread
        // rather than inside onReceive.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                ActionBarService.from(context).bindView(activity.findViewById(R.id.actionbarLayout));
            }
        });
    }
}
