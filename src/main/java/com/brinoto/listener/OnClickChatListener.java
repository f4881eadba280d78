/*
 * Receives click and long-click events on a chat item view together with its SessionInfo.
 */
package com.brinoto.listener;

import android.view.View;

import com.brinoto.model.SessionInfo;

public interface OnClickChatListener {
    public void onChatClick(View itemView, SessionInfo sessionInfo);
    public void onChatLongClick(View itemView, SessionInfo sessionInfo);
}
