package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.listener.OnClickChatListener;
import com.brinoto.model.SessionInfo;

/**
 * Row click that hands the bound session to onChatClick.
 */
final class ChatRowAdapter$1 implements View.OnClickListener {
   final OnClickChatListener listener;
   final SessionInfo info;

   ChatRowAdapter$1(OnClickChatListener listener, SessionInfo info) {
      this.listener = listener;
      this.info = info;
   }

   @Override
   public void onClick(View view) {
      this.listener.onChatClick(view, this.info);
   }
}
