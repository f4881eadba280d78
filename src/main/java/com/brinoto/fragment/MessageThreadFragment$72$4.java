package com.brinoto.fragment;

/**
 * Refreshes the list and scrolls to the newly appended message.
 */
class MessageThreadFragment$72$4
        implements Runnable
{
    final MessageThreadFragment$72 listener;

    MessageThreadFragment$72$4(MessageThreadFragment$72 paramListener)
    {
        this.listener = paramListener;
    }

    @Override
    public void run()
    {
        this.listener.fragment.getAdapter().notifyDataSetChanged();
        this.listener.fragment.jumpToBottom();
    }
}
