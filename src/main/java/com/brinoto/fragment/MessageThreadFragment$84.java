package com.brinoto.fragment;

import com.brinoto.model.PrivateMsgInfo;

/**
 * Removes one message from the thread view.
 */
class MessageThreadFragment$84 implements Runnable
{
    final MessageThreadFragment fragment;
    final PrivateMsgInfo msgInfo;

    MessageThreadFragment$84(MessageThreadFragment fragment, PrivateMsgInfo msgInfo)
    {
        this.fragment = fragment;
        this.msgInfo = msgInfo;
    }

    @Override
    public void run()
    {
        // The message is removed from the fragment's own store first. Then the adapter is updated
        // and the list is refreshed.
        this.fragment.removeMessage(this.msgInfo);
        this.fragment.getAdapter().removeItem(this.msgInfo);
        this.fragment.getAdapter().notifyDataSetChanged();
        this.fragment.refreshList();
    }
}
