package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;

/**
 * The query result is ignored. The query runs only for its database change.
 */
class MessageThreadFragment$85 extends AbstractApiCallbacks<Integer>
{
    final MessageThreadFragment fragment;

    MessageThreadFragment$85(MessageThreadFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess2(Integer result)
    {
    }
}
