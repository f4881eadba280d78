package com.brinoto.adapter.row;

import android.view.MotionEvent;
import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.Toaster;

/**
 * On ACTION_DOWN (0) while offline, shows the toast once instead of on every move, and consumes
 * the event. While recording it consumes the event and does nothing. Otherwise it passes the event
 * to onWhisperTouch and returns false, so long click still works.
 */
final class MessageThreadWhisperLeftAdapter$2 implements View.OnTouchListener {
  final MessageThreadFragment fragment;
  final PrivateMsgInfo info;

  MessageThreadWhisperLeftAdapter$2(MessageThreadFragment fragment, PrivateMsgInfo info) {
    this.fragment = fragment;
    this.info = info;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    boolean consumed = true;
    if (!NetworkUtil.checkConnection()) {
      if (event.getAction() == 0)
        Toaster.show(this.fragment.getActivity(), 2131165348);
    }
    else if (!this.fragment.isRecording()) {
      this.fragment.onWhisperTouch(this.info, event);
      consumed = false;
    }

    return consumed;
  }
}
