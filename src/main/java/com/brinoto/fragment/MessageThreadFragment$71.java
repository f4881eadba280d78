package com.brinoto.fragment;

class MessageThreadFragment$71
        implements Runnable
{
    final MessageThreadFragment fragment;

    MessageThreadFragment$71(MessageThreadFragment paramMessageThreadFragment)
    {
        this.fragment = paramMessageThreadFragment;
    }

    @Override
    public void run()
    {
        // If no message request exists yet, there is nothing to reload and this does nothing.
        if (this.fragment.messageRequest != null) {
            this.fragment.messageRequest.reload();
        }
    }
}
