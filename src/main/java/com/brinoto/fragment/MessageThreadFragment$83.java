package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.model.PrivateMsgInfo;

/**
 * POST request asking the server to make one message disappear within the current session.
 */
class MessageThreadFragment$83 extends SimpleRequest
{
    final MessageThreadFragment fragment;
    final PrivateMsgInfo msgInfo;

    MessageThreadFragment$83(MessageThreadFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, PrivateMsgInfo msgInfo)
    {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
        this.msgInfo = msgInfo;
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
        // The server gets the message id here, not the order id. The local database steps key on
        // the order id instead.
        getParams().put("chatMsg", this.msgInfo.getId());
        getParams().put("session", this.fragment.session);
        // Params are filled in before super.load(), so they are set when the request goes out.
        super.load();
    }
}
