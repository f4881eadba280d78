package com.brinoto.fragment;

/**
 * Defers hideExtraPanel to whenever this Runnable is run.
 */
class MessageThreadFragment$74
        implements Runnable
{
    final MessageThreadFragment fragment;

    MessageThreadFragment$74(MessageThreadFragment paramMessageThreadFragment)
    {
        this.fragment = paramMessageThreadFragment;
    }

    @Override
    public void run()
    {
        this.fragment.hideExtraPanel();
    }
}
