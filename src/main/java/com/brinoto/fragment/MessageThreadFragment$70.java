package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.db.DatabaseManager;

/**
 * Database task that clears the unread state of one session.
 */
class MessageThreadFragment$70
        extends SimpleIntDBQuery
{
    final MessageThreadFragment fragment;
    final String session;

    MessageThreadFragment$70(MessageThreadFragment paramMessageThreadFragment,
            Context paramContext, LoaderManager paramLoaderManager, AbstractApiCallbacks paramAbstractApiCallbacks, String paramString)
    {
        super(paramContext, paramLoaderManager, paramAbstractApiCallbacks);
        this.fragment = paramMessageThreadFragment;
        this.session = paramString;
    }

    /**
     * Both entry points go through queryInt, so either one clears the session.
     */
    @Override
    public Object query()
    {
        return queryInt();
    }

    @Override
    public Integer queryInt()
    {
        // The clear runs before the base query, so the base result is computed after it.
        DatabaseManager.getInstance(AppContext.getContext()).clearSessionUnread(this.session);
        return super.queryInt();
    }
}
