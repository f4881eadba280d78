package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.MessageThreadRequest;

/**
 * Thread request sent to chat/session/config; n and the callbacks go straight to the base request.
 */
class MessageThreadFragment$40
extends MessageThreadRequest {
    final MessageThreadFragment fragment;

    MessageThreadFragment$40(MessageThreadFragment messageThreadFragment, Context context, LoaderManager loaderManager, int n, AbstractApiCallbacks abstractApiCallbacks) {
        super(context, loaderManager, n, abstractApiCallbacks);
        this.fragment = messageThreadFragment;
    }

    @Override
    protected String getPath() {
        return "chat/session/config";
    }
}
