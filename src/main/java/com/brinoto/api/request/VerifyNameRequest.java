/*
 * Checks a proposed name with a POST to user/info/verifyName and returns the Boolean found at
 * data.result in the reply. addNameParam sets the "name" parameter and fires the request in one
 * step.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;

public class VerifyNameRequest extends AbstractRequest {

    public VerifyNameRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<Boolean> callbacks) {
        super(context, loaderManager, R.string.msg_verifying_name, callbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "user/info/verifyName";
    }

    @Override
    public Object parse(ApiResponse response) {
        return parseResult(response);
    }

    public Boolean parseResult(ApiResponse<Boolean> response){
        // Reads "result" under "data" as a Boolean.
        return response.readNestedValue("data", "result", Boolean.class);
    }

    public void addNameParam(String name){
        getParams().put("name", name);
        // The request is sent as soon as the name is set, so callers make no separate load call.
        super.load();
    }
}
