package com.brinoto.fragment;

import android.content.DialogInterface;

import com.brinoto.AppContext;
import com.brinoto.service.AuthHelper;

class MessageThreadFragment$24
implements DialogInterface.OnClickListener {
    final MessageThreadFragment fragment;

    MessageThreadFragment$24(MessageThreadFragment messageThreadFragment) {
        this.fragment = messageThreadFragment;
    }

    /**
     * Fills the current user's name into the title format and sends it with a fixed body; a
     * current user must exist here.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        MessageThreadFragment.access$15200((MessageThreadFragment)this.fragment, AppContext.getContext().getString(2131165833, new Object[]{AuthHelper.getInstance().getCurrentUser().getName()}), AppContext.getContext().getString(2131165832));
    }
}
