package com.brinoto.adapter.row;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;

/**
 * POSTs to greet/text. This class adds no parameters, so the caller must set them before load().
 */
class RecommendUserRowAdapter$5$2 extends SimpleRequest {
    final RecommendUserRowAdapter$5 clickListener;

    RecommendUserRowAdapter$5$2(RecommendUserRowAdapter$5 clickListener, Context context, LoaderManager manager,
            AbstractApiCallbacks callbacks) {
        super(context, manager, callbacks);
        this.clickListener = clickListener;
    }

    @Override
    protected String getPath() {
        return "greet/text";
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }
}
