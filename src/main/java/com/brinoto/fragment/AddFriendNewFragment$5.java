package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.model.Meta;

import java.util.List;

/**
 * Sends a GET to makeFriends/attenuation with the id list as "users".
 */
class AddFriendNewFragment$5 extends SimpleRequest {
    final List users;

    AddFriendNewFragment$5(
            AddFriendNewFragment addFriendNewFragment,
            Context paramContext,
            LoaderManager paramLoaderManager,
            AbstractApiCallbacks<Meta> paramAbstractApiCallbacks,
            final List users2) {
        super(paramContext, paramLoaderManager, paramAbstractApiCallbacks);
        users = users2;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String getPath() {
        return "makeFriends/attenuation";
    }

    @Override
    public void a() {
        // The list is added at send time. It may be null when it comes from the receiver.
        getParams().a("users", users);
        super.a();
    }
}
