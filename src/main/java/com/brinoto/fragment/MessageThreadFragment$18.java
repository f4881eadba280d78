package com.brinoto.fragment;

import android.content.DialogInterface;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.service.AuthHelper;

/**
 * Dialog button that shows the fire-chat hint with the current user's name, and the done label as
 * the second text.
 */
class MessageThreadFragment$18 implements DialogInterface.OnClickListener {
    final MessageThreadFragment fragment;

    MessageThreadFragment$18(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.showHintMsg(AppContext.getContext().getString(R.string.fire_chat_dialog, new Object[]{AuthHelper.getInstance().getCurrentUser().getName()}), AppContext.getContext().getString(R.string.common_done));
    }
}
