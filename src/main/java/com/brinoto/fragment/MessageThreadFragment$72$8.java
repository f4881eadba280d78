package com.brinoto.fragment;

/**
 * Refreshes the list after a message is marked read.
 */
class MessageThreadFragment$72$8
        implements Runnable
{
    final MessageThreadFragment$72 listener;

    MessageThreadFragment$72$8(MessageThreadFragment$72 paramListener)
    {
        this.listener = paramListener;
    }

    @Override
    public void run()
    {
        this.listener.fragment.getAdapter().notifyDataSetChanged();
    }
}
