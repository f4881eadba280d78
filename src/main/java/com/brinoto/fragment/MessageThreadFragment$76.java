package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.db.DatabaseManager;

/**
 * Database task that sets a chat flag for a list of ids.
 */
class MessageThreadFragment$76
        extends SimpleIntDBQuery
{
    final MessageThreadFragment fragment;
    final String ids;

    MessageThreadFragment$76(MessageThreadFragment paramMessageThreadFragment,
            Context paramContext, LoaderManager paramLoaderManager, AbstractApiCallbacks paramAbstractApiCallbacks, String paramString)
    {
        super(paramContext, paramLoaderManager, paramAbstractApiCallbacks);
        this.fragment = paramMessageThreadFragment;
        this.ids = paramString;
    }

    /**
     * Both entry points go through queryInt.
     */
    @Override
    public Object query()
    {
        return queryInt();
    }

    @Override
    public Integer queryInt()
    {
        // Null or empty ids skip the database call, but the base query still runs.
        if (!TextUtils.isEmpty(this.ids)) {
            DatabaseManager.getInstance(AppContext.getContext()).markChatsFlag5(this.ids);
        }
        return super.queryInt();
    }
}
