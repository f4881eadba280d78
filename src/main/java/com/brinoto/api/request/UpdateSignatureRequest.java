/*
 * Posts a new signature to user/info/update/signature and returns the updated user taken from
 * data.user in the reply. getParams only defers to the base so callers can add fields. parse
 * passes the raw response on to the typed parseUserInfo.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.RequestParams;
import com.brinoto.model.UserInfo;

public class UpdateSignatureRequest extends AbstractRequest {

    public UpdateSignatureRequest(Context context, LoaderManager loaderManager, int msgId, AbstractApiCallbacks callbacks) {
        super(context, loaderManager, msgId, callbacks);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public RequestParams getParams() {
        return super.getParams();
    }

    @Override
    protected String getPath() {
        return "user/info/update/signature";
    }

    @Override
    public Object parse(ApiResponse response) {
        return parseUserInfo(response);
    }

    public UserInfo parseUserInfo(ApiResponse<UserInfo> response){
        // Reads the "user" object found under "data" and maps it to UserInfo.
        return response.readNestedValue("data", "user", UserInfo.class);
    }
}
