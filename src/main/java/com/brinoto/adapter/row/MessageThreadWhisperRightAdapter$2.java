package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PrivateMsgInfo;

/**
 * Resends a failed message. Taps during a recording are ignored.
 */
final class MessageThreadWhisperRightAdapter$2 implements View.OnClickListener {

    MessageThreadWhisperRightAdapter$2(final MessageThreadFragment fragment, final PrivateMsgInfo message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.isRecording())
            fragment.retryMessage(message);
    }

    final MessageThreadFragment fragment;
    final PrivateMsgInfo message;
}
