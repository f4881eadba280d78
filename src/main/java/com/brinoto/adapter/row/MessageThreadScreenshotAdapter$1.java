package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PrivateMsgInfo;

/**
 * Resends the screenshot message when its failed row is tapped.
 */
final class MessageThreadScreenshotAdapter$1 implements View.OnClickListener {
  final MessageThreadFragment fragment;
  final PrivateMsgInfo info;

  MessageThreadScreenshotAdapter$1(MessageThreadFragment fragment, PrivateMsgInfo info) {
    this.fragment = fragment;
    this.info = info;
  }

  @Override
  public void onClick(View view) {
    this.fragment.resendMessage(this.info);
  }
}
