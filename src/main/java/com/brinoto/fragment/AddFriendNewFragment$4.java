package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.utils.Log;

/**
 * Only logs. Neither success nor failure changes the UI. The fragment argument is not kept.
 */
class AddFriendNewFragment$4 extends AbstractApiCallbacks<Meta> {
    AddFriendNewFragment$4(AddFriendNewFragment addFriendNewFragment) {

    }

    @Override
    public void a() {
        super.a();

    }

    @Override
    protected void a(Meta recommendFriendsResponse) {

        Log.c(AddFriendNewFragment.TAG, "-makeAttenuationRequest----onSuccess");
    }

    @Override
    protected void a(ApiResponse<Meta> response) {
        super.a(response);
        Log.c(AddFriendNewFragment.TAG, "-makeAttenuationRequest----onRequestFail");
    }
}
