package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;

/**
 * Callbacks for a request that covers the messages named by messageKey. onResponse and onSuccess2
 * each start a separate database query.
 */
class MessageThreadFragment$87 extends AbstractApiCallbacks<Meta>
{
    final MessageThreadFragment fragment;
    final String messageKey;

    MessageThreadFragment$87(MessageThreadFragment fragment, String messageKey)
    {
        super();
        this.fragment = fragment;
        this.messageKey = messageKey;
    }

    @Override
    protected void onResponse(ApiResponse<Meta> response)
    {
        super.onResponse(response);
        // This runs on every response this handler receives. markChatsFlag5 is applied whether or
        // not the request succeeded.
        new MessageThreadFragment$87$4(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new MessageThreadFragment$87$3(this))
        .restart();
    }

    @Override
    protected void onSuccess2(Meta meta)
    {
        // Only a successful request also marks the chats as read.
        new MessageThreadFragment$87$2(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new MessageThreadFragment$87$1(this))
        .restart();
    }
}
