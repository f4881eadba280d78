/*
 * Finishes the LoginActivity it was built with on any broadcast. LoginActivity registers it for
 * the finish-others action while no user is logged in.
 */
package com.brinoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginFinishReceiver extends BroadcastReceiver {

    final LoginActivity activity;

    LoginFinishReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
