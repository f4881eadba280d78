/*
 * Callback for incoming chat messages, loaded or removed id lists, and a per-sid accept check.
 */
package com.brinoto.db;

import com.brinoto.model.PrivateMsgInfo;

import java.util.List;

public interface ChatReceiveListener {

    void onMessageReceived(boolean inThisChat, PrivateMsgInfo msg, boolean restoreTimer);

    void onIdsLoaded(List<Long> idList);

    boolean shouldAccept(long sid);

    void onIdsRemoved(List<Long> idList);
}
