package com.brinoto.fragment;

import android.content.DialogInterface;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.service.AuthHelper;

/**
 * Dialog button that shows the deleted-chat hint, with the current user's name in both texts.
 */
class MessageThreadFragment$10 implements DialogInterface.OnClickListener {
    final MessageThreadFragment fragment;

    MessageThreadFragment$10(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.showHintMsg(AppContext.getContext().getString(R.string.deleted_chat_hint, new Object[]{AuthHelper.getInstance().getCurrentUser().getName()}), AppContext.getContext().getString(R.string.deleted_chat_dialog, new Object[]{AuthHelper.getInstance().getCurrentUser().getName()}));
    }
}
