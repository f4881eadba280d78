/*
 * Submits a mobile number and the code sent to it as a POST to "mobile/verify/code". submitCode
 * sets both parameters and starts the load, and parse turns the response's root "data" value into
 * a Boolean.
 */
package com.brinoto.login.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.RequestParams;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.utils.ViewUtils;

public class VerifyMobileCodeRequest extends AbstractRequest {
    public VerifyMobileCodeRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<Boolean> callback) {
        super(context, loaderManager, ViewUtils.generateId(), callback);
    }

    public void submitCode(String mobile, String code) {
        // Both parameters are set before super.load() so they are present when the load starts.
        RequestParams params = getParams();
        params.put("mobile", mobile);
        params.put("code", code);
        super.load();
    }

    @Override
    protected String getPath() {
        return "mobile/verify/code";
    }

    @Override
    public Object parse(ApiResponse response) {
        return parseVerified(response);
    }

    public Boolean parseVerified(ApiResponse<Boolean> response) {
        return response.readRootValue("data", Boolean.class);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.brinoto.api.request.AbstractRequest#load()
     */
    @Override
    public void load() {
        // Adds nothing to the base behaviour. Calling load directly skips submitCode, so this
        // method puts no parameters of its own.
        super.load();
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

}
