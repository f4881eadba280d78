/*
 * Registration request built by NewRegisterHolderFragment.submitRegister with a fresh
 * RegisterCallbacks. It keeps a reference to the holder and passes the other constructor arguments
 * unchanged to NewRegisterRequest.
 */
package com.brinoto.fragment.new_login.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.NewRegisterRequest;

class HolderRegisterRequest extends NewRegisterRequest {
    final NewRegisterHolderFragment holder;

    HolderRegisterRequest(NewRegisterHolderFragment holder, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks) {
        super(context,loaderManager,callbacks);
        this.holder = holder;
    }
}
