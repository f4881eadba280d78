package com.brinoto.fragment;

/**
 * Sends the burn message once the header view runs this.
 */
class MessageThreadFragment$7$1
        implements Runnable
{
    final MessageThreadFragment$7 listener;

    MessageThreadFragment$7$1(MessageThreadFragment$7 paramListener)
    {
        this.listener = paramListener;
    }

    @Override
    public void run()
    {
        this.listener.fragment.sendBurnMessage();
    }
}
