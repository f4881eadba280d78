package com.brinoto.fragment;

import com.brinoto.model.PrivateMsgInfo;

/**
 * Shows a received message at the end of the list.
 */
class MessageThreadFragment$72$5
        implements Runnable
{
    final MessageThreadFragment$72 listener;
    final PrivateMsgInfo info;

    MessageThreadFragment$72$5(MessageThreadFragment$72 paramListener, PrivateMsgInfo paramPrivateMsgInfo)
    {
        this.listener = paramListener;
        this.info = paramPrivateMsgInfo;
    }

    @Override
    public void run()
    {
        // prepareSend runs before the message is added and the list is scrolled.
        this.listener.fragment.prepareSend();
        this.listener.fragment.getAdapter().addMessage(this.info);
        this.listener.fragment.getAdapter().notifyDataSetChanged();
        this.listener.fragment.jumpToBottom();
    }
}
