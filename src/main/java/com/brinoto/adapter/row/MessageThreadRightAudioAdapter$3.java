package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.listener.OnDoubleClickListener;
import com.brinoto.model.PrivateMsgInfo;

/**
 * Bubble gestures. A single tap starts the whisper timer, a double tap is a message click on the
 * divider, and onViewClick goes to onMessageLongClick.
 */
final class MessageThreadRightAudioAdapter$3 extends OnDoubleClickListener {
    final MessageThreadFragment fragment;
    final PrivateMsgInfo info;
    final PostBubbleViewHolder holder;
    final int position;

    MessageThreadRightAudioAdapter$3(MessageThreadFragment fragment, PrivateMsgInfo info,
				     PostBubbleViewHolder holder, int position) {
      this.fragment = fragment;
      this.info = info;
      this.holder = holder;
      this.position = position;
    }

    @Override
    public void onSingleTap() {
      this.fragment.startWhisperTimer(true, this.info);
    }

    @Override
    public void onDoubleTap() {
      this.fragment.onMessageClick(this.holder.divider, this.position, this.info);
    }

    @Override
    public void onViewClick(View view) {
      this.fragment.onMessageLongClick(view, this.position, this.info);
    }
}
