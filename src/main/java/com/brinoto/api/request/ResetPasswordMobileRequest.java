/*
 * Resets a password by mobile number: reset puts the mobile, code and new password into the params
 * and loads a POST to "password/mobile/reset", and the reply's top-level "data" is returned as a
 * string.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.RequestParams;

public class ResetPasswordMobileRequest extends AbstractRequest {

    @Override
    public Object parse(ApiResponse response) {
        return parseResult(response);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    public ResetPasswordMobileRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<String> apiCallbacks) {
        super(context, loaderManager, R.id.loader_reset_password_mobile, apiCallbacks);
    }

    /**
     * Widened to public here, so code outside the package can read the path.
     */
    @Override
    public String getPath() {
        return "password/mobile/reset";
    }

    public String parseResult(ApiResponse<String> response) {
        // There is no null check here, unlike the report requests, so response must be non-null.
        return response.readRootValue("data", String.class);
    }

    public void reset(String mobile, String code, String password) {
        RequestParams params = getParams();
        params.put("mobile", mobile);
        params.put("code",code);
        params.put("password",password);
        super.load();
    }
}
