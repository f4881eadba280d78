package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;

/**
 * Callback whose result is not used.
 */
class MessageThreadFragment$14 extends AbstractApiCallbacks<Integer> {
    final MessageThreadFragment fragment;

    MessageThreadFragment$14(MessageThreadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess2(Integer result) {
    }
}
