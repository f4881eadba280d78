package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;

/**
 * POST asking the server to make several messages disappear within the current session.
 */
class MessageThreadFragment$91 extends SimpleRequest
{
    final MessageThreadFragment fragment;
    final String chatMsgIds;

    MessageThreadFragment$91(MessageThreadFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, String chatMsgIds)
    {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
        this.chatMsgIds = chatMsgIds;
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath()
    {
        return "chat/whisper/disappear";
    }

    @Override
    public void load()
    {
        // chatMsgIds is sent as one string under the plural key. The single-message request uses
        // chatMsg.
        getParams().put("chatMsgs", this.chatMsgIds);
        getParams().put("session", this.fragment.session);
        // Params must be set before super.load() sends the request.
        super.load();
    }
}
