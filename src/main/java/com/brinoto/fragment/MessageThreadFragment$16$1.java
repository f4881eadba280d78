package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;

/**
 * Callback whose result is not used.
 */
class MessageThreadFragment$16$1 extends AbstractApiCallbacks<Integer> {
    final MessageThreadFragment$16 parent;

    MessageThreadFragment$16$1(MessageThreadFragment$16 parent) {
        super();
        this.parent = parent;
    }

    @Override
    protected void onSuccess2(Integer result) {
    }
}
