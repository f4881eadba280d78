package com.brinoto.fragment;

/**
 * Hides the matched friend card once the list has messages.
 */
class MessageThreadFragment$73
        implements Runnable
{
    final MessageThreadFragment fragment;

    MessageThreadFragment$73(MessageThreadFragment paramMessageThreadFragment)
    {
        this.fragment = paramMessageThreadFragment;
    }

    @Override
    public void run()
    {
        // The emotion panel must exist and not be VISIBLE, and the adapter must hold at least one
        // message.
        if ((this.fragment.emotionLayout != null) && (this.fragment.emotionLayout.getVisibility() != 0) && (this.fragment.getAdapter().getCount() > 0)) {
            this.fragment.matchedFriendLayout.setVisibility(8);
        }
    }
}
