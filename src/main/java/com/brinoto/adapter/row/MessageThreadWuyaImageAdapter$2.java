package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PrivateMsgInfo;

/**
 * Resends a failed image message. This handler has no recording check.
 */
final class MessageThreadWuyaImageAdapter$2 implements View.OnClickListener {

    MessageThreadWuyaImageAdapter$2(final MessageThreadFragment fragment, final PrivateMsgInfo message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        fragment.retryMessage(message);
    }

    final MessageThreadFragment fragment;
    final PrivateMsgInfo message;
}
