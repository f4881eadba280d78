package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;

/**
 * Callback for the local delete; the result is ignored.
 */
class MessageThreadFragment$37$1
extends AbstractApiCallbacks<Integer> {
    final MessageThreadFragment$37 metaCallbacks;

    MessageThreadFragment$37$1(MessageThreadFragment$37 metaCallbacks) {
        this.metaCallbacks = metaCallbacks;
    }

    @Override
    protected void onSuccess2(Integer n) {
    }
}
