package com.brinoto.adapter.row;

import android.os.Bundle;
import android.view.View;

import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.utils.FragmentUtils;

/**
 * Opens the sender's user page with "user_id" in the bundle, and is ignored while recording.
 * getFromUser() must be non-null at tap time.
 */
final class MessageThreadWhisperLeftAdapter$1 implements View.OnClickListener {
  final MessageThreadFragment fragment;
  final PrivateMsgInfo info;

  MessageThreadWhisperLeftAdapter$1(MessageThreadFragment fragment, PrivateMsgInfo info) {
    this.fragment = fragment;
    this.info = info;
  }

  @Override
  public void onClick(View view) {
    if (!this.fragment.isRecording()) {
      Bundle bundle = new Bundle();
      bundle.putString("user_id", this.info.getFromUser().getId());
      FragmentUtils.startFragmentActivityFromView(this.fragment.getActivity(), JiemoUserFragment.class, bundle, view);
    }
  }
}
