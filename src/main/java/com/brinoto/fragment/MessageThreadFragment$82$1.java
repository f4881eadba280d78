package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;

/**
 * The returned count is not used and success does nothing here.
 */
class MessageThreadFragment$82$1
        extends AbstractApiCallbacks<Integer>
{
    final MessageThreadFragment$82 parent;

    MessageThreadFragment$82$1(MessageThreadFragment$82 paramParent)
    {
        this.parent = paramParent;
    }

    @Override
    protected void onSuccess(Integer paramInteger)
    {
    }
}
