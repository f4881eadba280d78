package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.model.Meta;

/**
 * POSTs to friend/find/clear, sending the typeName given at construction.
 */
class AddFriendNewFragment$8 extends SimpleRequest {
    AddFriendNewFragment$8(
            AddFriendNewFragment addFriendNewFragment,
            Context paramContext,
            LoaderManager paramLoaderManager,
            AbstractApiCallbacks<Meta> paramAbstractApiCallbacks, String typeNames) {
        super(paramContext, paramLoaderManager, paramAbstractApiCallbacks);
        typeName = typeNames;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "friend/find/clear";
    }

    @Override
    public void a() {
        // The parameter is set just before sending, on each call to a().
        getParams().a("typeName", typeName);
        super.a();
    }

    final String typeName;
}
