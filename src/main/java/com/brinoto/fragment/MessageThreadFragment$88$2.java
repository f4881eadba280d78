package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.db.DatabaseManager;

/**
 * Database step that calls markChatsFlag5 for one message. Its order id is passed as decimal text,
 * so 42 becomes "42".
 */
class MessageThreadFragment$88$2 extends SimpleIntDBQuery
{
    final MessageThreadFragment$88 parent;

    MessageThreadFragment$88$2(MessageThreadFragment$88 parent, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
    {
        super(context, loaderManager, callbacks);
        this.parent = parent;
    }

    @Override
    public Object query()
    {
        return queryInt();
    }

    @Override
    public Integer queryInt()
    {
        DatabaseManager.getInstance(AppContext.getContext()).markChatsFlag5("" + this.parent.msgInfo.getOrderId());
        return super.queryInt();
    }
}
