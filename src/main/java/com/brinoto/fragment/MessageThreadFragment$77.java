package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.db.DatabaseManager;

/**
 * Database task that marks audio as read for one order id.
 */
class MessageThreadFragment$77
        extends SimpleIntDBQuery
{
    final MessageThreadFragment fragment;
    final long orderId;

    MessageThreadFragment$77(MessageThreadFragment paramMessageThreadFragment,
            Context paramContext, LoaderManager paramLoaderManager, AbstractApiCallbacks paramAbstractApiCallbacks, long paramLong)
    {
        super(paramContext, paramLoaderManager, paramAbstractApiCallbacks);
        this.fragment = paramMessageThreadFragment;
        this.orderId = paramLong;
    }

    @Override
    public Object query()
    {
        return queryInt();
    }

    @Override
    public Integer queryInt()
    {
        // The order id is passed as its decimal text. For example, 42 becomes "42".
        DatabaseManager.getInstance(AppContext.getContext()).markChatsAudioRead("" + this.orderId);
        return super.queryInt();
    }
}
