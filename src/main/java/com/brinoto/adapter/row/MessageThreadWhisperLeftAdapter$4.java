package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PrivateMsgInfo;

/**
 * A long click on any whisper bubble goes to onMessageLongClick. Returning true consumes it, so no
 * click follows.
 */
final class MessageThreadWhisperLeftAdapter$4 implements View.OnLongClickListener {
  final MessageThreadFragment fragment;
  final int position;
  final PrivateMsgInfo info;

  MessageThreadWhisperLeftAdapter$4(MessageThreadFragment fragment, int position, PrivateMsgInfo info) {
    this.fragment = fragment;
    this.position = position;
    this.info = info;
  }

  @Override
  public boolean onLongClick(View view) {
    this.fragment.onMessageLongClick(view, this.position, this.info);
    return true;
  }
}
