/*
 * Finishes the BaseFragmentActivity it was built with on any broadcast. That activity registers it
 * for com.brinoto.activity_finish only before Honeycomb.
 */
package com.brinoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {

    final BaseFragmentActivity activity;

    FinishReceiver(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
