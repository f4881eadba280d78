package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ChatInfoResponse;
import com.brinoto.api.request.FetchGreetSessionsRequest;

class AddFriendNewFragment$3 extends FetchGreetSessionsRequest {
    AddFriendNewFragment$3(AddFriendNewFragment addFriendNewFragment,
                                                   Context context,
                                                   LoaderManager loaderManager,
                                                   int paramInt, AbstractApiCallbacks<ChatInfoResponse> paramAbstractApiCallbacks) {
        super(context, loaderManager, paramInt, paramAbstractApiCallbacks);
    }

    @Override
    public boolean isReadCache() {
        return false;
    }

    @Override
    public int getCount() {
        return 10;
    }
}
