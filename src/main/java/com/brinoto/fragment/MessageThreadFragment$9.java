package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.FetchMatchedFriendRequest;

/**
 * Only keeps the fragment. All request behaviour comes from FetchMatchedFriendRequest.
 */
class MessageThreadFragment$9 extends FetchMatchedFriendRequest
{
    final MessageThreadFragment fragment;

    MessageThreadFragment$9(MessageThreadFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
    {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
    }
}
