package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;

/**
 * The returned count is not used and success does nothing here.
 */
class MessageThreadFragment$80
        extends AbstractApiCallbacks<Integer>
{
    final MessageThreadFragment fragment;

    MessageThreadFragment$80(MessageThreadFragment paramMessageThreadFragment)
    {
        this.fragment = paramMessageThreadFragment;
    }

    @Override
    protected void onSuccess(Integer paramInteger)
    {
    }
}
