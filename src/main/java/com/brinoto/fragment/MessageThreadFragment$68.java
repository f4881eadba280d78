package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.IgnoreInboxUnreadRequest;

/**
 * Request that attaches a session id before loading.
 */
class MessageThreadFragment$68
        extends IgnoreInboxUnreadRequest
{
    final MessageThreadFragment fragment;

    MessageThreadFragment$68(MessageThreadFragment paramMessageThreadFragment,
            Context paramContext, LoaderManager paramLoaderManager,
            AbstractApiCallbacks paramAbstractApiCallbacks)
    {
        super(paramContext, paramLoaderManager, paramAbstractApiCallbacks);
        this.fragment = paramMessageThreadFragment;
    }

    /**
     * The session param has to be in getParams() before super.load(), or the request goes out
     * without it.
     */
    public void sendWithSession(String paramString)
    {
        getParams().put("session", paramString);
        super.load();
    }
}
