package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;

/**
 * POST to chat/screenshot/notice/read; markScreenshotRead fills session and chatMsgs before
 * sending, and calling load() directly skips them.
 */
class MessageThreadFragment$38
extends SimpleRequest {
    final MessageThreadFragment fragment;

    MessageThreadFragment$38(MessageThreadFragment messageThreadFragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks abstractApiCallbacks) {
        super(context, loaderManager, abstractApiCallbacks);
        this.fragment = messageThreadFragment;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "chat/screenshot/notice/read";
    }

    public void markScreenshotRead(String string2, String string3) {
        this.getParams().put("session", string2);
        this.getParams().put("chatMsgs", string3);
        super.load();
    }
}
