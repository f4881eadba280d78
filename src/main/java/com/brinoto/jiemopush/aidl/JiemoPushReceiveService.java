/*
 * Android bound service that builds one binder in its constructor and returns that same object to
 * every client that binds, so remote processes can deliver push messages into this process.
 */
package com.brinoto.jiemopush.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class JiemoPushReceiveService extends Service {
    private static final String tag = JiemoPushReceiveService.class.getSimpleName();

    private JiemoPushReceiver.Stub binder;

    public JiemoPushReceiveService() {
        binder = new JiemoPushReceiveServiceBinder(this);
    }

    @Nullable @Override public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returning true asks the system to call onRebind, not onBind, when clients bind again after
     * all have unbound.
     */
    @Override public boolean onUnbind(Intent intent) {
        return true;
    }
}
