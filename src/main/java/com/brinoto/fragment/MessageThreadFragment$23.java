package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.db.DatabaseManager;
import com.brinoto.model.PrivateMsgInfo;

import java.util.Collections;

/**
 * Local database query that deletes this message's chat row by order id before returning the base
 * query's count.
 */
class MessageThreadFragment$23 extends SimpleIntDBQuery {
    final MessageThreadFragment fragment;
    final PrivateMsgInfo info;

    MessageThreadFragment$23(MessageThreadFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, PrivateMsgInfo privateMsgInfo) {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
        this.info = privateMsgInfo;
    }

    @Override
    public Object query() {
        return this.queryInt();
    }

    @Override
    public Integer queryInt() {
        DatabaseManager.getInstance(AppContext.getContext()).deleteChatsForSession(
                Collections.singletonList(Long.valueOf(this.info.getOrderId())), true, ((MessageThreadFragment)this.fragment).sendToUserId);
        return super.queryInt();
    }
}
