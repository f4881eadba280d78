package com.brinoto.fragment;

import android.content.DialogInterface;

/**
 * Dialog button that opens the greeting screen for the recipient, with null and 0 as the extra
 * arguments.
 */
class MessageThreadFragment$4
implements DialogInterface.OnClickListener {
    final MessageThreadFragment fragment;

    MessageThreadFragment$4(MessageThreadFragment messageThreadFragment) {
        this.fragment = messageThreadFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        SendGreetFragment.launch(this.fragment.getActivity(), ((MessageThreadFragment)this.fragment).sendToUserId, null, 0);
    }
}
