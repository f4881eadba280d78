package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.db.DatabaseManager;

/**
 * Database step run on success. It marks the chats named by the parent's messageKey as read.
 */
class MessageThreadFragment$87$2 extends SimpleIntDBQuery
{
    final MessageThreadFragment$87 parent;

    MessageThreadFragment$87$2(MessageThreadFragment$87 parent, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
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
        // A null or empty key skips the update. The query still finishes and returns the base
        // result.
        if (!TextUtils.isEmpty(this.parent.messageKey))
            DatabaseManager.getInstance(AppContext.getContext()).markChatsReadByIds(this.parent.messageKey);
        return super.queryInt();
    }
}
