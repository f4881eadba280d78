package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.db.DatabaseManager;
import com.brinoto.model.PrivateMsgInfo;

/**
 * Database step that calls markChatsFlag5 for a single message.
 */
class MessageThreadFragment$86 extends SimpleIntDBQuery
{
    final MessageThreadFragment fragment;
    final PrivateMsgInfo msgInfo;

    MessageThreadFragment$86(MessageThreadFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, PrivateMsgInfo msgInfo)
    {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
        this.msgInfo = msgInfo;
    }

    @Override
    public Object query()
    {
        return queryInt();
    }

    @Override
    public Integer queryInt()
    {
        // The order id is turned into its decimal text, so order id 42 becomes "42". This matches
        // the string key that markChatsFlag5 takes elsewhere.
        DatabaseManager.getInstance(AppContext.getContext()).markChatsFlag5("" + this.msgInfo.getOrderId());
        return super.queryInt();
    }
}
