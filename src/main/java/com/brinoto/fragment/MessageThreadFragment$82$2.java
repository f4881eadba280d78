package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.db.DatabaseManager;

/**
 * Database step run after a server confirms a single message has disappeared. It deletes the local
 * chat row for that message's order id.
 */
class MessageThreadFragment$82$2 extends SimpleIntDBQuery
{
    final MessageThreadFragment$82 parent;

    MessageThreadFragment$82$2(MessageThreadFragment$82 parent, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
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
        // The id is wrapped in a one-element array because deleteChatIds takes an array of ids.
        DatabaseManager.getInstance(AppContext.getContext()).deleteChatIds(true, new Long[] { Long.valueOf(this.parent.msgInfo.getOrderId()) });
        return super.queryInt();
    }
}
