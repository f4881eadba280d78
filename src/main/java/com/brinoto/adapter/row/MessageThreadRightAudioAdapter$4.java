package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;

/**
 * Tapping the row itself shows the fragment's input panel.
 */
final class MessageThreadRightAudioAdapter$4 implements View.OnClickListener {
    final MessageThreadFragment fragment;

    MessageThreadRightAudioAdapter$4(MessageThreadFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
      this.fragment.showInputPanel();
    }
}
