package com.brinoto.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brinoto.model.PrivateMsgInfo;

/**
 * Forwards send results to the controller's callBack on its looper. The null check happens at
 * delivery time, so a listener set after posting still gets the event.
 */
class SendMessageController$1 extends Handler {
    final SendMessageController controller;

    SendMessageController$1(SendMessageController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 1 carries both messages in the Bundle, 2 the failed message in obj, 3 no payload. Other
        // codes are ignored.
        int type = msg.what;
        switch (type) {
            case 1:
                Bundle data = msg.getData();
                if (this.controller.callBack != null) {
                    this.controller.callBack.onMessageSent((PrivateMsgInfo) data.getSerializable("KEY_PENDINGMSG"),
                            (PrivateMsgInfo) data.getSerializable("KEY_PRIVATE_MSG"));
                }
                break;
            case 2:
                if (this.controller.callBack != null) {
                    this.controller.callBack.onMessageFailed((PrivateMsgInfo) msg.obj);
                }
                break;
            case 3:
                if (this.controller.callBack != null) {
                    this.controller.callBack.onAllSent();
                }
                break;
            default:
                return;
        }
    }
}
