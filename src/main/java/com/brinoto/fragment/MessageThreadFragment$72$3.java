package com.brinoto.fragment;

/**
 * Refreshes the list after an in-place message update.
 */
class MessageThreadFragment$72$3
        implements Runnable
{
    final MessageThreadFragment$72 listener;

    MessageThreadFragment$72$3(MessageThreadFragment$72 paramListener)
    {
        this.listener = paramListener;
    }

    @Override
    public void run()
    {
        this.listener.fragment.getAdapter().notifyDataSetChanged();
    }
}
