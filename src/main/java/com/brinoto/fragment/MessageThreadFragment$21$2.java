package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.db.DatabaseManager;

/**
 * Removes the parent's messages for sendToUserId from the local database.
 */
class MessageThreadFragment$21$2 extends SimpleIntDBQuery {
    final MessageThreadFragment$21 parent;

    MessageThreadFragment$21$2(MessageThreadFragment$21 parent, Context context, LoaderManager manager, AbstractApiCallbacks callbacks) {
        super(context, manager, callbacks);
        this.parent = parent;
    }

    @Override
    public Object runQuery() {
        return queryInt();
    }

    @Override
    public Integer queryInt() {
        // Reads the list and fragment through the parent, so this runs only after the server
        // accepted the delete.
        DatabaseManager.getInstance(AppContext.getContext()).deleteChatsForSession(this.parent.messages, false, this.parent.fragment.sendToUserId);
        return super.queryInt();
    }
}
