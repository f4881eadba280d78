package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.UpdateDisappearTimeRequest;

/**
 * Request that sends the chosen disappear time for the current session.
 */
class MessageThreadFragment$17 extends UpdateDisappearTimeRequest {
    final MessageThreadFragment fragment;
    final int time;

    MessageThreadFragment$17(MessageThreadFragment fragment, Context context, LoaderManager manager, AbstractApiCallbacks callbacks, int time) {
        super(context, manager, callbacks);
        this.fragment = fragment;
        this.time = time;
    }

    @Override
    public void load() {
        // Params are added at load time, so the fragment's current sessionId is used.
        getParams().put("session", fragment.sessionId);
        getParams().put("time", Integer.valueOf(this.time));
        super.load();
    }
}
