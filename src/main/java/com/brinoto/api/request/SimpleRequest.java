/*
 * Base for requests whose reply is read only as its top-level "meta" object. Subclasses must
 * supply the HTTP method and path, which are redeclared abstract here. Each instance takes its id
 * from ViewUtils.generateId().
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.RequestParams;
import com.brinoto.model.Meta;
import com.brinoto.utils.ViewUtils;

public abstract class SimpleRequest extends AbstractRequest {

    @Override
    public abstract HttpMethod getMethod();

    @Override
    protected abstract String getPath();

    /**
     * Widened to public, so code outside the class hierarchy can fill the parameters.
     */
    @Override
    public RequestParams getParams() {
        return super.getParams();
    }

    @Override
    public Object parse(ApiResponse response) {
        return parseMeta(response);
    }

    public Meta parseMeta(ApiResponse<Meta> response) {
        return response.readRootValue("meta", Meta.class);
    }

    public SimpleRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<Meta> apiCallbacks) {
        super(context, loaderManager, ViewUtils.generateId(), apiCallbacks);
    }
}
