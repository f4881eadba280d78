/*
 * Server side of the receiver interface: each deliverMessage call arriving over Binder is passed
 * unchanged, payload and bundle, to PushMessageReceiver.handlePushEvent.
 */
package com.brinoto.jiemopush.aidl;

import android.os.Bundle;

import com.brinoto.jiemopush.PushMessageReceiver;

class JiemoPushReceiveServiceBinder extends JiemoPushReceiver.Stub {

    final JiemoPushReceiveService service;

    JiemoPushReceiveServiceBinder(JiemoPushReceiveService service) {
        this.service = service;
    }

    @Override public void deliverMessage(String aPayload, Bundle aIntent) {
        PushMessageReceiver.handlePushEvent(aPayload, aIntent);
    }
}
