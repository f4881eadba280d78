package com.brinoto.fragment;

import com.brinoto.service.ActionBarService;

/**
 * Refreshes the action bar after the global unread count grows.
 */
class MessageThreadFragment$72$6
        implements Runnable
{
    final MessageThreadFragment$72 listener;

    MessageThreadFragment$72$6(MessageThreadFragment$72 paramListener)
    {
        this.listener = paramListener;
    }

    @Override
    public void run()
    {
        // The activity can detach between posting this and running it, so it is checked again.
        if (this.listener.fragment.getActivity() != null) {
            ActionBarService.from(this.listener.fragment.getActivity()).refresh();
        }
    }
}
