package com.brinoto.fragment.new_login.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;

/**
 * POST to feedback/studentNumber.
 */
class RegisterSchoolCardNumFragment$4 extends SimpleRequest {
    final RegisterSchoolCardNumFragment fragment;
    final String mobile;

    RegisterSchoolCardNumFragment$4(final RegisterSchoolCardNumFragment fragment, final Context context, final LoaderManager loaderManager, final AbstractApiCallbacks abstractApiCallbacks,
            final String mobile) {
        super(context, loaderManager, abstractApiCallbacks);
        this.fragment = fragment;
        this.mobile = mobile;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "feedback/studentNumber";
    }

    /**
     * Each field is added only when non-empty. studentNumber is read at call time, i.e. the value
     * trimmed on the last submit. super.addParams runs last.
     */
    @Override
    public void addParams() {
        if (!TextUtils.isEmpty(this.fragment.getRegisterInfo().getSchoolId())) {
            this.getParams().put("school", this.fragment.getRegisterInfo().getSchoolId());
        }
        if (!TextUtils.isEmpty(this.fragment.studentNumber)) {
            this.getParams().put("number", this.fragment.studentNumber);
        }
        if (!TextUtils.isEmpty(this.mobile)) {
            this.getParams().put("mobile", this.mobile);
        }
        super.addParams();
    }
}
