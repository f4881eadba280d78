package com.brinoto.fragment;

/**
 * Defers updateMatchedFriendCard to whenever this Runnable is run.
 */
class MessageThreadFragment$8
        implements Runnable
{
    final MessageThreadFragment fragment;

    MessageThreadFragment$8(MessageThreadFragment paramMessageThreadFragment)
    {
        this.fragment = paramMessageThreadFragment;
    }

    @Override
    public void run()
    {
        this.fragment.updateMatchedFriendCard();
    }
}
