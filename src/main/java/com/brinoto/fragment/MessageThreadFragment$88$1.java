package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;

/**
 * The count is ignored. The query runs only for its database change.
 */
class MessageThreadFragment$88$1 extends AbstractApiCallbacks<Integer>
{
    final MessageThreadFragment$88 parent;

    MessageThreadFragment$88$1(MessageThreadFragment$88 parent)
    {
        super();
        this.parent = parent;
    }

    @Override
    protected void onSuccess2(Integer result)
    {
    }
}
