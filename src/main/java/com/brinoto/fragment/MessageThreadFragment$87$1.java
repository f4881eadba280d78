package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;

/**
 * The count is ignored. The query runs only for its database change.
 */
class MessageThreadFragment$87$1 extends AbstractApiCallbacks<Integer>
{
    final MessageThreadFragment$87 parent;

    MessageThreadFragment$87$1(MessageThreadFragment$87 parent)
    {
        super();
        this.parent = parent;
    }

    @Override
    protected void onSuccess2(Integer result)
    {
    }
}
