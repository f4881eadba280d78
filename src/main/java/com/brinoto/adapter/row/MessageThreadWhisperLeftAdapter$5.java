package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;

/**
 * Tapping the row itself shows the fragment's input panel.
 */
final class MessageThreadWhisperLeftAdapter$5 implements View.OnClickListener {
  final MessageThreadFragment fragment;

  MessageThreadWhisperLeftAdapter$5(MessageThreadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    this.fragment.showInputPanel();
  }
}
