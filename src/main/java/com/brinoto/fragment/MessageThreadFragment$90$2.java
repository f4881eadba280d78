package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.db.DatabaseManager;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.service.WhisperNotifyController;
import com.brinoto.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Database step run after many messages disappear on the server. It stops their countdowns and
 * deletes their local rows.
 */
class MessageThreadFragment$90$2 extends SimpleIntDBQuery
{
    final MessageThreadFragment$90 parent;

    MessageThreadFragment$90$2(MessageThreadFragment$90 parent, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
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
        // Every element of the parent list is cast to PrivateMsgInfo. Any other element type
        // throws ClassCastException.
        List<Long> orderIds = new ArrayList<>();
        Iterator iterator = this.parent.messages.iterator();
        while (iterator.hasNext())
            orderIds.add(Long.valueOf(((PrivateMsgInfo) iterator.next()).getOrderId()));
        // An empty message list skips both the countdown removal and the delete.
        if (!CollectionUtils.isEmpty(orderIds))
        {
            Iterator<Long> idIterator = orderIds.iterator();
            while (idIterator.hasNext())
                WhisperNotifyController.getInstance().removeCountDown(idIterator.next().longValue());
            // The delete is limited to the fragment's userId, and all ids go in one call.
            // Countdowns are removed first.
            DatabaseManager.getInstance(AppContext.getContext()).deleteChatsForSession(orderIds, true, this.parent.fragment.userId);
        }
        return super.queryInt();
    }
}
