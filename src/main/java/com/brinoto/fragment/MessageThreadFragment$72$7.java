package com.brinoto.fragment;

import com.brinoto.model.PrivateMsgInfo;

/**
 * Removes one sent message from the screen and from local storage.
 */
class MessageThreadFragment$72$7
        implements Runnable
{
    final MessageThreadFragment$72 listener;
    final PrivateMsgInfo info;

    MessageThreadFragment$72$7(MessageThreadFragment$72 paramListener, PrivateMsgInfo paramPrivateMsgInfo)
    {
        this.listener = paramListener;
        this.info = paramPrivateMsgInfo;
    }

    @Override
    public void run()
    {
        // The adapter copy goes first, so the list is refreshed before the local delete.
        this.listener.fragment.getAdapter().removeMessage(this.info);
        this.listener.fragment.getAdapter().notifyDataSetChanged();
        this.listener.fragment.deleteMessageLocal(this.info);
    }
}
