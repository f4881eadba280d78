package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;

/**
 * Callback whose result is not used.
 */
class MessageThreadFragment$21$1 extends AbstractApiCallbacks<Integer> {
    final MessageThreadFragment$21 parent;

    MessageThreadFragment$21$1(MessageThreadFragment$21 parent) {
        super();
        this.parent = parent;
    }

    @Override
    protected void onSuccess2(Integer result) {
    }
}
