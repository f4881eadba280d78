package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;

/**
 * POST to chat/notify/update carrying a title, a content string and the recipient user id.
 */
class MessageThreadFragment$26
extends SimpleRequest {
    final MessageThreadFragment fragment;
    final String title;
    final String content;

    MessageThreadFragment$26(MessageThreadFragment messageThreadFragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks abstractApiCallbacks, String string2, String string3) {
        super(context, loaderManager, abstractApiCallbacks);
        this.fragment = messageThreadFragment;
        this.title = string2;
        this.content = string3;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "chat/notify/update";
    }

    /**
     * Params must be put before super.load() sends the request; sendToUserId is read when the
     * request loads, not when it is built.
     */
    @Override
    public void load() {
        this.getParams().put("title", this.title);
        this.getParams().put("content", this.content);
        this.getParams().put("user", ((MessageThreadFragment)this.fragment).sendToUserId);
        super.load();
    }
}
