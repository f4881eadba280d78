package com.brinoto.fragment;

/**
 * Refreshes the list after a countdown has started.
 */
class MessageThreadFragment$72$9
        implements Runnable
{
    final MessageThreadFragment$72 listener;

    MessageThreadFragment$72$9(MessageThreadFragment$72 paramListener)
    {
        this.listener = paramListener;
    }

    @Override
    public void run()
    {
        this.listener.fragment.getAdapter().notifyDataSetChanged();
    }
}
