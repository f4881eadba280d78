package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.activity.MainTabActivity;
import com.brinoto.fragment.MessageThreadFragment;

/**
 * Avatar tap that opens the profile tab. Taps during a recording are ignored.
 */
final class MessageThreadWhisperRightAdapter$1 implements View.OnClickListener {

    MessageThreadWhisperRightAdapter$1(final MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.isRecording())
            MainTabActivity.startProfileTab(fragment.getActivity());
    }

    final MessageThreadFragment fragment;
}
