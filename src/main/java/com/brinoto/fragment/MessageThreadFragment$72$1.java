package com.brinoto.fragment;

import com.brinoto.model.PrivateMsgInfo;

import java.util.Collections;

/**
 * Runs only while the fragment is resumed; otherwise the type 14 message waits in pendingMessages.
 */
class MessageThreadFragment$72$1
        implements Runnable
{
    final MessageThreadFragment$72 listener;
    final PrivateMsgInfo info;

    MessageThreadFragment$72$1(MessageThreadFragment$72 paramListener, PrivateMsgInfo paramPrivateMsgInfo)
    {
        this.listener = paramListener;
        this.info = paramPrivateMsgInfo;
    }

    @Override
    public void run()
    {
        // prepareSend comes before the two access calls for this single message.
        this.listener.fragment.prepareSend();
        MessageThreadFragment.access$16400(this.listener.fragment, true, this.info, 0);
        MessageThreadFragment.access$22900(this.listener.fragment, Collections.singletonList(this.info));
    }
}
