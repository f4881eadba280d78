package com.brinoto.fragment.new_login.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;

/**
 * POST to v2/mobile/verify carrying the number.
 */
class RegisterPhoneNumFragment$2 extends SimpleRequest {
    final RegisterPhoneNumFragment fragment;

    RegisterPhoneNumFragment$2(final RegisterPhoneNumFragment fragment, final Context context, final LoaderManager loaderManager,
            final AbstractApiCallbacks abstractApiCallbacks) {
        super(context, loaderManager, abstractApiCallbacks);
        this.fragment = fragment;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "v2/mobile/verify";
    }

    public void sendVerifyCode(final String mobile) {
        // Base parameters go in first. mobile is added only when it is non-empty.
        super.addParams();
        if (!TextUtils.isEmpty(mobile)) {
            getParams().put("mobile", mobile);
        }
    }

}
