/*
 * Callback run on a long click of a chat item, given its SessionInfo.
 */
package com.brinoto.listener;

import com.brinoto.model.SessionInfo;

public interface ChatItemLongClick {
    public void onItemLongClick(final SessionInfo sessionInfo);
}
