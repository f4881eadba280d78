/*
 * Sends a POST to user/info/updateSchool with academy, year, degree and class. It returns the
 * reply's data.user object as a UserInfo. UpdateSeniorSchoolRequest extends this class and reuses
 * its method, loader id and parsing with its own path and parameters.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.RequestParams;
import com.brinoto.model.UserInfo;

public class UpdateSchoolRequest extends AbstractRequest {
    @Override
    public Object parse(ApiResponse response) {
        return parseUserInfo(response);
    }

    public UpdateSchoolRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<UserInfo> callbacks)
    {
        super(context, loaderManager, R.id.loader_update_school, callbacks);
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.POST;
    }

    @Override
    public String getPath()
    {
        return "user/info/updateSchool";
    }

    public UserInfo parseUserInfo(ApiResponse<UserInfo> response)
    {
        return response.readNestedValue("data", "user", UserInfo.class);
    }

    public void updateSchool(String academy, String year, String degree, int classes)
    {
        RequestParams params = getParams();
        params.put("academy", academy);
        params.put("year", year);
        params.put("degree", degree);
        // classes is boxed and sent under the key "class"; it is the only numeric value here, and
        // the other three go in as strings.
        params.put("class", Integer.valueOf(classes));
        super.load();
    }
}
