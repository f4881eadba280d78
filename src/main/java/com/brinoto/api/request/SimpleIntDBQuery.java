/*
 * Wraps a database query whose result is an Integer: query delegates to queryInt, which returns
 * null here, and subclasses can override queryInt to supply a value.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.utils.ViewUtils;

public class SimpleIntDBQuery extends AbstractDBQuery {
    @Override
    public Object query() {
        return queryInt();
    }

    public SimpleIntDBQuery(Context context, LoaderManager loaderManager, AbstractApiCallbacks<Integer> apiCallbacks) {
        // Takes its id from ViewUtils.generateId() rather than a fixed resource id.
        super(context, loaderManager, ViewUtils.generateId(), apiCallbacks);
    }

    public Integer queryInt(){
        return null;
    }
}
