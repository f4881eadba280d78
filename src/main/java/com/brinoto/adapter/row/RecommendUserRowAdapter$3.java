package com.brinoto.adapter.row;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;

/**
 * POSTs the greet to friend/success/greet. sendToUser must put the target under "user" before
 * calling load().
 */
final class RecommendUserRowAdapter$3 extends SimpleRequest {
    RecommendUserRowAdapter$3(Context context, LoaderManager manager, AbstractApiCallbacks callbacks) {
        super(context, manager, callbacks);
    }

    @Override
    protected String getPath() {
        return "friend/success/greet";
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    public void sendToUser(final String s) {
        this.getParams().put("user", s);
        super.load();
    }
}
