package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PrivateMsgInfo;

/**
 * Attached only to failed messages. Tapping the subtitle resends the message captured at bind
 * time.
 */
final class MessageThreadRightAudioAdapter$5 implements View.OnClickListener {
    final MessageThreadFragment fragment;
    final PrivateMsgInfo info;

    MessageThreadRightAudioAdapter$5(MessageThreadFragment fragment, PrivateMsgInfo info) {
      this.fragment = fragment;
      this.info = info;
    }

    @Override
    public void onClick(View view) {
      this.fragment.resendMessage(this.info);
    }
}
