package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PrivateMsgInfo;

/**
 * Long press on either image view forwards the position and message to the fragment.
 */
final class MessageThreadWuyaImageAdapter$3 implements View.OnLongClickListener {

    MessageThreadWuyaImageAdapter$3(final MessageThreadFragment fragment, final int listpos, final PrivateMsgInfo message) {
        this.fragment = fragment;
        this.listpos = listpos;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View view) {
        fragment.onMessageLongClick(view, listpos, message);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    final MessageThreadFragment fragment;
    final int listpos;
    final PrivateMsgInfo message;
}
