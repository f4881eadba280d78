package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.db.DatabaseManager;

/**
 * Deletes the local chat row for the outer callback's message by order id; the base query supplies
 * the returned count.
 */
class MessageThreadFragment$37$2
extends SimpleIntDBQuery {
    final MessageThreadFragment$37 metaCallbacks;

    MessageThreadFragment$37$2(MessageThreadFragment$37 metaCallbacks, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks) {
        super(context, loaderManager, callbacks);
        this.metaCallbacks = metaCallbacks;
    }

    @Override
    public Object query() {
        return this.queryInt();
    }

    @Override
    public Integer queryInt() {
        // Runs only after the server accepted the delete.
        DatabaseManager.getInstance(AppContext.getContext()).deleteChatIds(true, new Long[]{Long.valueOf(this.metaCallbacks.info.getOrderId())});
        return super.queryInt();
    }
}
