package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.activity.MainTabActivity;
import com.brinoto.fragment.MessageThreadFragment;

/**
 * Avatar tap opens the profile tab; it is ignored while the fragment is recording.
 */
final class MessageThreadRightAudioAdapter$1 implements View.OnClickListener {
    final MessageThreadFragment fragment;

    MessageThreadRightAudioAdapter$1(MessageThreadFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
      if (!this.fragment.isRecording())
        MainTabActivity.startProfileTab(this.fragment.getActivity());
    }
}
