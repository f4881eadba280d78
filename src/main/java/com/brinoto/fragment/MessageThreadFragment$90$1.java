package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;

/**
 * The count is ignored. The query runs only for its database change.
 */
class MessageThreadFragment$90$1 extends AbstractApiCallbacks<Integer>
{
    final MessageThreadFragment$90 parent;

    MessageThreadFragment$90$1(MessageThreadFragment$90 parent)
    {
        super();
        this.parent = parent;
    }

    @Override
    protected void onSuccess2(Integer result)
    {
    }
}
