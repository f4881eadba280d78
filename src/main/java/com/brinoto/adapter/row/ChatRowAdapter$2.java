package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.listener.OnClickChatListener;
import com.brinoto.model.SessionInfo;

/**
 * Long click that forwards to onChatLongClick. It returns true so the event is consumed.
 */
final class ChatRowAdapter$2 implements View.OnLongClickListener {
   final OnClickChatListener listener;
   final SessionInfo info;

   ChatRowAdapter$2(OnClickChatListener listener, SessionInfo info) {
      this.listener = listener;
      this.info = info;
   }

   @Override
   public boolean onLongClick(View view) {
      this.listener.onChatLongClick(view, this.info);
      return true;
   }
}
