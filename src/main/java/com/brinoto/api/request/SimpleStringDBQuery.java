/*
 * Wraps a database query whose result is a String: query delegates to queryString, which returns
 * null here, and subclasses can override queryString to supply a value.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.utils.ViewUtils;

public class SimpleStringDBQuery extends AbstractDBQuery{

    @Override
    public Object query() {
        return queryString();
    }

    /**
     * Takes its id from ViewUtils.generateId() rather than a fixed resource id.
     */
    public SimpleStringDBQuery(Context context, LoaderManager loaderManager, AbstractApiCallbacks<String> apiCallbacks) {
        super(context, loaderManager, ViewUtils.generateId(), apiCallbacks);
    }

    public String queryString() {
        return null;
    }
}
