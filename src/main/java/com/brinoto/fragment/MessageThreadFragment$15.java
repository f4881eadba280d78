package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.db.DatabaseManager;
import com.brinoto.model.PrivateMsgInfo;

/**
 * Loader task that upserts info in the local database, then returns the base class's integer
 * result.
 */
class MessageThreadFragment$15 extends SimpleIntDBQuery {
    final MessageThreadFragment fragment;
    final PrivateMsgInfo info;

    MessageThreadFragment$15(MessageThreadFragment fragment, Context context, LoaderManager manager, AbstractApiCallbacks callbacks, PrivateMsgInfo info) {
        super(context, manager, callbacks);
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public Object runQuery() {
        // Delegates to queryInt so the write happens whenever the loader runs.
        return queryInt();
    }

    @Override
    public Integer queryInt() {
        DatabaseManager.getInstance(AppContext.getContext()).upsertMessage(this.info);
        return super.queryInt();
    }
}
