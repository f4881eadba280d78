/*
 * Posts to user/info/updateAffection and returns the updated user from the reply's data.user
 * object. Callers fill the request through getParams, which only defers to the base. parse hands
 * the raw response to parseUserInfo, which does the typed read.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.RequestParams;
import com.brinoto.model.UserInfo;

public class UpdateAffectionRequest extends AbstractRequest {

    public UpdateAffectionRequest(Context context, LoaderManager loaderManager, int msgId, AbstractApiCallbacks callbacks) {
        super(context, loaderManager, msgId, callbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "user/info/updateAffection";
    }

    @Override
    public RequestParams getParams() {
        return super.getParams();
    }

    @Override
    public Object parse(ApiResponse response) {
        return parseUserInfo(response);
    }

    public UserInfo parseUserInfo(ApiResponse<UserInfo> response){
        // Reads the "user" object nested inside "data" as a UserInfo.
        return response.readNestedValue("data", "user", UserInfo.class);
    }
}
