package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.db.DatabaseManager;
import com.brinoto.model.PrivateMsgInfo;

import java.util.Iterator;
import java.util.List;

/**
 * Database task that marks messages as held on by their order ids.
 */
class MessageThreadFragment$81
        extends SimpleIntDBQuery
{
    final MessageThreadFragment fragment;
    final List messages;

    MessageThreadFragment$81(MessageThreadFragment paramMessageThreadFragment,
            Context paramContext, LoaderManager paramLoaderManager, AbstractApiCallbacks paramAbstractApiCallbacks, List paramList)
    {
        super(paramContext, paramLoaderManager, paramAbstractApiCallbacks);
        this.fragment = paramMessageThreadFragment;
        this.messages = paramList;
    }

    @Override
    public Object query()
    {
        return queryInt();
    }

    @Override
    public Integer queryInt()
    {
        // Order ids are joined with commas and no trailing separator. For example, 5 and 9 give
        // "5,9".
        StringBuilder localStringBuilder = new StringBuilder();
        Iterator localIterator = this.messages.iterator();
        while (localIterator.hasNext())
        {
            PrivateMsgInfo localPrivateMsgInfo = (PrivateMsgInfo)localIterator.next();
            if (localStringBuilder.length() > 0) {
                localStringBuilder.append(",");
            }
            localStringBuilder.append(localPrivateMsgInfo.getOrderId());
        }
        // An empty message list skips the database call, but the base query still runs.
        if (!TextUtils.isEmpty(localStringBuilder)) {
            DatabaseManager.getInstance(AppContext.getContext()).markChatsHoldOnString(localStringBuilder.toString());
        }
        return super.queryInt();
    }
}
