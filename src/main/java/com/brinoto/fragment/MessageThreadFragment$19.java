package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;

/**
 * Callback whose result is not used.
 */
class MessageThreadFragment$19 extends AbstractApiCallbacks<Integer> {
    final MessageThreadFragment fragment;

    MessageThreadFragment$19(MessageThreadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess2(Integer result) {
    }
}
