package com.brinoto.service;

import com.brinoto.model.PrivateMsgInfo;

public interface SendMessageController$SendMessageCallBack {
    void onAllSent();

    void onMessageFailed(PrivateMsgInfo privateMsgInfo);

    /**
     * The first argument is the queued message. The second is the message reported by the sender.
     */
    void onMessageSent(PrivateMsgInfo privateMsgInfo, PrivateMsgInfo privateMsgInfo2);
}
