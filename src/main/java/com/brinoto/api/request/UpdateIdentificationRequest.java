/*
 * Sends a POST to user/info/update/identification with one "identification" parameter. It turns
 * the reply's data.user object into a UserInfo. updateIdentification fills the parameter and
 * starts the load, and parse routes the response to parseUserInfo.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.UserInfo;

public class UpdateIdentificationRequest extends AbstractRequest {
    @Override
    public Object parse(ApiResponse response) {
        return parseUserInfo(response);
    }

    public UpdateIdentificationRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<UserInfo> callbacks)
    {
        super(context, loaderManager, R.id.loader_update_identification, callbacks);
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath()
    {
        return "user/info/update/identification";
    }

    public UserInfo parseUserInfo(ApiResponse<UserInfo> response)
    {
        // Reads "user" nested under "data"; the three user-info requests in this package share
        // this shape.
        return response.readNestedValue("data", "user", UserInfo.class);
    }

    public void updateIdentification(String identification)
    {
        // The parameter must be in params before load runs, or it would not be part of the request
        // that load sends.
        getParams().put("identification", identification);
        super.load();
    }
}
