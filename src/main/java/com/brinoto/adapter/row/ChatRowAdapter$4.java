package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.listener.OnClickChatListener;
import com.brinoto.model.SessionInfo;

/**
 * Avatar click for official or missing users. It behaves exactly like a row click.
 */
final class ChatRowAdapter$4 implements View.OnClickListener {
   final OnClickChatListener listener;
   final SessionInfo info;

   ChatRowAdapter$4(OnClickChatListener listener, SessionInfo info) {
      this.listener = listener;
      this.info = info;
   }

   @Override
   public void onClick(View view) {
      this.listener.onChatClick(view, this.info);
   }
}
